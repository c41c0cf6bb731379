package com.eldedor.android.mediation.api;

public interface INotificationMaterial extends IMaterial {
}
