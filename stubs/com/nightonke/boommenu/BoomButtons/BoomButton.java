// Stand-in for the boom menu library, which no registry here serves: one piece of a menu, handed
// to OnBoomListener.onClicked when it is picked.
package com.nightonke.boommenu.BoomButtons;

public class BoomButton {
}
