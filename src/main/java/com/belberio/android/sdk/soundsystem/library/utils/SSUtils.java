/*
 * Passes a deck controller's identifier to native loop, roll and beat-position calls. It also
 * converts between a 16-step beat-grid vector, whose entries are row numbers, and boolean UI
 * matrices with 4 rows and either 4 or 16 columns. The conversions are pure and allocate a new
 * result on each call.
 */
package com.belberio.android.sdk.soundsystem.library.utils;

import com.belberio.android.sdk.soundsystem.library.SSDeckController;
import com.belberio.android.sdk.soundsystem.library.jniInterface.JNISoundSystemInterface;

public class SSUtils {

    public static float getClosestBeatQuarterFromPosition(float position, SSDeckController ssDeckController) {
        return JNISoundSystemInterface.getClosestBeatQuarterFromPosition(position,ssDeckController.getDeckIdentifier());
    }

    public static void setLoopOutBPMScaledForDeck(SSDeckController ssDeckController) {
        JNISoundSystemInterface.setLoopOutBPMScaledForDeck(ssDeckController.getDeckIdentifier());
    }

    public static void setLoopOutBPMScaledWithBpmMultipleForDeck(float bpmMultiple,SSDeckController ssDeckController) {
        JNISoundSystemInterface.setLoopOutBPMScaledWithBpmMultipleForDeck(bpmMultiple,ssDeckController.getDeckIdentifier());
    }

    public static void activateLoopBPMScaledWithBpmMultipleForDeck(float bpmMultiple,SSDeckController ssDeckController){
        JNISoundSystemInterface.activateLoopBPMScaledWithBpmMultipleForDeck(bpmMultiple,ssDeckController.getDeckIdentifier());
    }


    public static float getLoopBpmMultipleForDeck(SSDeckController ssDeckController){
        return JNISoundSystemInterface.getLoopBpmMultipleForDeck(ssDeckController.getDeckIdentifier());
    }

    public static void setRollOutBPMScaledWithBpmMultipleForDeck(float bpmMultiple, SSDeckController ssDeckController){
        JNISoundSystemInterface.setRollOutBPMScaledWithBpmMultipleForDeck(bpmMultiple, ssDeckController.getDeckIdentifier());
    }

    public static void activateRollBPMScaledWithBpmMultipleForDeck(float bpmMultiple, SSDeckController ssDeckController) {
        JNISoundSystemInterface.activateRollBPMScaledWithBpmMultipleForDeck(bpmMultiple, ssDeckController.getDeckIdentifier());
    }

    /**
     * Column j covers steps 4j to 4j+3, so uiMatrice[2][1] set to true writes 2 into steps 4 to 7.
     * Rows are visited in order, so when a column has two true rows the higher row wins. A column
     * with no true row stays 0, which is the same value as row 0.
     */
    public static int[] getRealBeatGridVectorFromUIMatrice4x4Result(boolean[][] uiMatrice) {
        int beatGrid[] = new int[16];

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                if (uiMatrice[i][j]) {
                    beatGrid[3 + j * 4] = i;
                    beatGrid[2 + j * 4] = i;
                    beatGrid[1 + j * 4] = i;
                    beatGrid[j * 4] = i;
                }
            }
        }
        return beatGrid;
    }

    /**
     * Same rule applied per step: the highest true row wins, and an empty step stays 0.
     */
    public static int[] getRealBeatGridVectorFromUIMatrice4x16Result(boolean[][] uiMatrice) {
        int beatGrid[] = new int[16];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 16; j++) {
                if (uiMatrice[i][j]) {
                    beatGrid[j] = i;
                }
            }
        }
        return beatGrid;
    }

    /**
     * Reads only steps 0, 4, 8 and 12, one per column, so vector[8] == 3 sets uiMatrice[3][2]. A
     * negative entry leaves its column empty, and entries must be 0 to 3. An empty column from the
     * 4x4 writer comes back with row 0 selected.
     */
    public static boolean[][] getUiMatrice4x4FromRealBeatgridVectorResult(int realBeatGridVector[]) {
        boolean uiMatrice[][] = new boolean[4][4];

        int j = 0;
        for (int i = 0; i < 16; i += 4) {
            if (realBeatGridVector[i] >= 0) {
                uiMatrice[realBeatGridVector[i]][j] = true;
            }
            j++;
        }
        return uiMatrice;
    }

    /**
     * Same as the 4x4 reader, but every step maps to its own column.
     */
    public static boolean[][] getUiMatrice4x16FromRealBeatgridVectorResult(int realBeatGridVector[]) {
        boolean uiMatrice[][] = new boolean[4][16];

        for (int i = 0; i < 16; i++) {
            if (realBeatGridVector[i] >= 0) {
                uiMatrice[realBeatGridVector[i]][i] = true;
            }
        }
        return uiMatrice;
    }
}
