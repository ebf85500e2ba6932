// Small working replacement for Create: Power Grid's electric behaviour: a device on a circuit that
// can be paused (taken off it) and unpaused.
package org.patryk3211.powergrid.electricity.base;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

public class ElectricBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<ElectricBehaviour> TYPE = new BehaviourType<>();
    private boolean paused;

    public ElectricBehaviour(SmartBlockEntity be) {
        super(be);
    }

    @Override
    public BehaviourType<?> getType() { return TYPE; }
    public boolean isPaused() { return paused; }
    public void pause() { paused = true; }
    public void unpause() { paused = false; }
}
