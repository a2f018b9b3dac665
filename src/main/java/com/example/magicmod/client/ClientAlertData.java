package com.example.magicmod.client;

/**
 * Stores client-side alert messages with a simple timer.
 * Read by AlertHudOverlay.
 */
public class ClientAlertData {
    private static String alertMessage = "";
    private static int alertTicks = 0;

    public static void setAlert(String message, int durationTicks) {
        alertMessage = message;
        alertTicks = durationTicks;
    }

    public static String getAlertMessage() {
        // An expired alert reads as empty, never null, so the overlay can skip drawing.
        return alertTicks > 0 ? alertMessage : "";
    }

    public static void tick() {
        if (alertTicks > 0) alertTicks--;
    }
}
