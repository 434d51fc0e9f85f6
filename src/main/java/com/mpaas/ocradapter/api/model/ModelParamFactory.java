/*
 * Creates a model parameter object for a numeric model type by mapping the type to a class name
 * and instantiating that class by reflection, so the referenced recognition modules are only
 * needed at run time. Types outside 0 to 18 yield null, and so do types whose class cannot be
 * loaded or built. Callers therefore cannot tell an unknown type from an absent module.
 */
package com.mpaas.ocradapter.api.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

/**
 * Keep protects this class from removal or renaming by code shrinking.
 */
@Keep
public class ModelParamFactory {
    public static ModelParam getModelParams(int modelType) {
        try {
            String className = null;
            // Cases are matched by value, so their out-of-order placement (15 before 14, 0 after
            // both) has no effect; for example, type 3 resolves to CommonOCRModelParams in this
            // package.
            switch (modelType) {
                case 1:
                    className = "com.mpaas.ocr.model.idcard.api.OCRIdCardRenXiangModelParams";
                    break;
                case 2:
                    className = "com.mpaas.ocr.model.idcard.api.OCRIdCardGuoHuiModelParams";
                    break;
                case 3:
                    className = "com.mpaas.ocradapter.api.model.CommonOCRModelParams";
                    break;
                case 4:
                    className = "com.mpaas.ocradapter.api.model.CommonClassifyModelParams";
                    break;
                case 5:
                    className = "com.mpaas.ocradapter.api.model.CommonDetectModelParams";
                    break;
                case 6:
                    className = "com.mpaas.ocr.model.api.CarLicenseModelParams";
                    break;
                case 7:
                    className = "com.mpaas.ocr.model.api.VinCodeModelParams";
                    break;
                case 8:
                    className = "com.mpaas.ocr.model.api.DrivingLicenseFrontModelParams";
                    break;
                case 9:
                    className = "com.mpaas.ocr.model.api.DrivingLicenseBackModelParams";
                    break;
                case 10:
                    className = "com.mpaas.ocr.model.api.DriverLicenseFrontModelParams";
                    break;
                case 11:
                    className = "com.mpaas.ocr.model.api.DriverLicenseBackModelParams";
                    break;
                case 12:
                    className = "com.mpaas.ocr.model.api.PassPortModelParams";
                    break;
                case 13:
                    className = "com.mpaas.ocr.model.api.GasMeterModelParams";
                    break;
                case 15:
                    className = "com.mpaas.ocr.model.idcardframe.api.OCRIdCardGuoHuiFrameModelParams";
                    break;
                case 14:
                    className = "com.mpaas.ocr.model.idcardframe.api.OCRIdCardRenXiangFrameModelParams";
                    break;
                case 0:
                    className = "com.mpaas.ocr.model.bankcard.api.OCRBankCardModelParams";
                    break;
                case 16:
                    className = "com.mpaas.ocr.model.bankframe.api.OCRBankFrameModelParams";
                    break;
                case 17:
                    className = "com.mpaas.ocr.model.bizlicense.api.OCRBizLicenseModelParams";
                    break;
                case 18:
                    className = "com.mpaas.ocr.model.api.OCRHKMacauTravelPermitLicenseModelParams";
                    break;

                default:
                    break;
            }

            // An unlisted type leaves className null, which TextUtils.isEmpty treats as empty, so
            // null is returned before any reflection.
            if (TextUtils.isEmpty(className)){
                return null;
            }

            Class clazz = Class.forName(className);
            // Requires a public no-argument constructor. A missing class, a missing constructor,
            // an exception from the constructor, or a class that is not a ModelParam all throw and
            // land in the catch, which discards them.
            return (ModelParam) clazz.getConstructor().newInstance();
        } catch (Throwable e) {
        }
        return null;
    }
}
