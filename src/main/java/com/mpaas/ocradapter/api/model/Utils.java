/*
 * Translates OCR model types into license module ids through a fixed chain of comparisons.
 */
package com.mpaas.ocradapter.api.model;

public class Utils {

    // Maps a model type to its license module id, or -1 if the type has none
    public static int convertModelTypeToLicenseModuleId(int modelType) {

        // For example, type 1 gives 11 and type 17 gives 21. Types 3, 4 and 5, which
        // ModelParamFactory maps to the Common parameter classes, fall through to -1, as does any
        // negative or unlisted type.
        if (modelType == 1) {
            return 11;
        } else if (modelType == 2) {
            return 12;
        } else if (modelType == 7) {
            return 4;
        } else if (modelType == 8) {
            return 7;
        } else if (modelType == 9) {
            return 8;
        } else if (modelType == 10) {
            return 5;
        } else if (modelType == 11) {
            return 6;
        } else if (modelType == 12) {
            return 3;
        } else if (modelType == 13) {
            return 9;
        } else if (modelType == 6) {
            return 2;
        } else if (modelType == 0) {
            return 10;
        } else if (modelType == 15) {
            return 14;
        }else if (modelType == 14) {
            return 13;
        }else if (modelType == 16) {
            return 15;
        }else if (modelType == 17) {
            return 21;
        }else if (modelType == 18) {
            return 22;
        } else {
            return -1;
        }

    }

}
