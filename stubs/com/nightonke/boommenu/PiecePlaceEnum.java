// Stand-in for the boom menu library, which no registry here serves: how many pieces a menu has,
// as the bmb_piecePlaceEnum layout attribute gives it.
package com.nightonke.boommenu;

public enum PiecePlaceEnum {
    HAM_1(1), HAM_2(2), HAM_3(3), HAM_4(4);

    private final int pieceNumber;

    PiecePlaceEnum(int pieceNumber) {
        this.pieceNumber = pieceNumber;
    }

    public int pieceNumber() {
        return pieceNumber;
    }
}
