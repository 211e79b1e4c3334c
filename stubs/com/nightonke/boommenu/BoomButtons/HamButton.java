// Stand-in for the boom menu library, which no registry here serves: a piece with a text label,
// made by its Builder.
package com.nightonke.boommenu.BoomButtons;

public class HamButton extends BoomButton {
    public static class Builder {
        private String normalText = "";

        public Builder normalText(String normalText) {
            this.normalText = normalText;
            return this;
        }

        public String getNormalText() {
            return normalText;
        }

        public HamButton build() {
            return new HamButton();
        }
    }
}
