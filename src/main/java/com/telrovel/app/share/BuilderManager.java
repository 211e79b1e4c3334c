package com.telrovel.app.share;

import com.nightonke.boommenu.BoomButtons.HamButton;

/**
 * Builds the pieces of a row's boom menu. Each call takes the next label, so the pieces of one
 * menu come in the order of onClicked's indices, the same as CustomList.FunctionLongClickOptions.
 */
public class BuilderManager {
    private static final String[] labels = {
            "Open Google Play Link", "Open this App", "Uninstall this App", "Open app info"
    };
    private static int labelIndex = 0;

    static HamButton.Builder getHamButtonBuilder() {
        HamButton.Builder builder = new HamButton.Builder().normalText(labels[labelIndex]);
        labelIndex = (labelIndex + 1) % labels.length;
        return builder;
    }
}
