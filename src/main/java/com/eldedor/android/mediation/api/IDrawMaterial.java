package com.eldedor.android.mediation.api;

public interface IDrawMaterial extends IMaterial {
}
