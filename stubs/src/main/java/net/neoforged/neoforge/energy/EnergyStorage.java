// Stand-in for NeoForge's plain energy buffer; its charge is the field "energy".
package net.neoforged.neoforge.energy;

public class EnergyStorage implements IEnergyStorage {
    protected int energy;
    protected final int capacity;

    public EnergyStorage(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public int receiveEnergy(int toReceive, boolean simulate) {
        int n = Math.max(0, Math.min(capacity - energy, toReceive));
        if (!simulate) energy += n;
        return n;
    }

    @Override
    public int extractEnergy(int toExtract, boolean simulate) {
        int n = Math.max(0, Math.min(energy, toExtract));
        if (!simulate) energy -= n;
        return n;
    }

    @Override public int getEnergyStored() { return energy; }
    @Override public int getMaxEnergyStored() { return capacity; }
    /**
     * These give true even at zero capacity, where NeoForge gives false.
     */
    @Override public boolean canExtract() { return true; }
    @Override public boolean canReceive() { return true; }
}
