// Stand-in for Create Radar's weapon firing control: an empty type, only named by the fire-control hook.
package com.happysg.radar.block.behavior.networks;

public class WeaponFiringControl {}
