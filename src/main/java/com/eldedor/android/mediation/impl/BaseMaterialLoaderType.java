package com.eldedor.android.mediation.impl;

public abstract class BaseMaterialLoaderType implements IMaterialLoaderType {
    private final IPlatform platform;
    private final String name;
    private final int index;

    public BaseMaterialLoaderType(IPlatform platform, String name, int index) {
        this.platform = platform;
        this.name = name;
        this.index = index;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public IPlatform getPlatform() {
        return platform;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public boolean needPlacement() {
        return true;
    }

    @Override
    public boolean supportMultiFloor() {
        return false;
    }

    @Override
    public boolean canWork() {
        return true;
    }
}
