/*
 * Exercises the OCR adapter's helpers through direct calls. ModelParamFactory maps a model type
 * number to a parameter class or null. Utils maps a model type to a licence module id.
 * LocalModelManager gives each model a folder and unpacks zips into it. PermissionHelper requests
 * the camera. The zip helper builds small archives in the cache folder, so the unpack check can
 * include an entry whose path climbs out of the target folder.
 */
package com.mpaas.ocradapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.mpaas.ocradapter.api.model.CommonClassifyModelParams;
import com.mpaas.ocradapter.api.model.CommonDetectModelParams;
import com.mpaas.ocradapter.api.model.CommonOCRModelParams;
import com.mpaas.ocradapter.api.model.ModelParamFactory;
import com.mpaas.ocradapter.api.model.Utils;
import com.mpaas.ocradapter.biz.LocalModelManager;
import com.mpaas.ocradapter.biz.utils.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The OCR adapter's model parameters, licence ids, model folders and camera permission. */
@RunWith(RobolectricTestRunner.class)
public class OcrAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void modelTypesGiveTheirParametersAndLicenceModules() {
        // Types 3, 4 and 5 map to the OCR, classify and detect parameter classes. Type 1 and an
        // unknown 99 give null rather than throwing.
        assertTrue(ModelParamFactory.getModelParams(3) instanceof CommonOCRModelParams);
        assertTrue(ModelParamFactory.getModelParams(4) instanceof CommonClassifyModelParams);
        assertTrue(ModelParamFactory.getModelParams(5) instanceof CommonDetectModelParams);
        assertNull(ModelParamFactory.getModelParams(1));
        assertNull(ModelParamFactory.getModelParams(99));
        // Licence module ids are looked up per model type. A type without an entry, such as 99,
        // gives -1.
        assertEquals(11, Utils.convertModelTypeToLicenseModuleId(1));
        assertEquals(21, Utils.convertModelTypeToLicenseModuleId(17));
        assertEquals(-1, Utils.convertModelTypeToLicenseModuleId(99));
    }

    /**
     * Writes a zip with a single entry, whose path is taken exactly as given, including any ../,
     * holding the UTF-8 bytes of "weights".
     */
    private File zip(String name, String entry) throws Exception {
        File zip = new File(context.getCacheDir(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write("weights".getBytes(StandardCharsets.UTF_8));
        }
        return zip;
    }

    @Test
    public void aModelZipUnpacksIntoItsFolderAndNoEntryEscapesIt() throws Exception {
        LocalModelManager models = LocalModelManager.getInstance(context);
        // The folder is expected to exist once its path is returned, as the isDirectory check
        // shows.
        String folder = models.getModelFilePath("ocr");
        assertTrue(new File(folder).isDirectory());

        // A nested entry unpacks under the folder, creating the model subfolder, and the call
        // reports true.
        assertTrue(models.unZipFolder(zip("ocr.zip", "model/net.bin").getPath(), folder));
        assertEquals("weights", new String(Files.readAllBytes(new File(folder, "model/net.bin").toPath()), StandardCharsets.UTF_8));
        // An entry named ../evil.bin would land beside the folder. The call must report false and
        // leave no such file in the parent.
        assertFalse(models.unZipFolder(zip("evil.zip", "../evil.bin").getPath(), folder));
        assertFalse(new File(new File(folder).getParentFile(), "evil.bin").exists());
    }

    @Test
    public void aMissingCameraPermissionIsRequestedWithTheVideoCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Passes the activity for both arguments. With CAMERA not granted, the helper is expected
        // to request only CAMERA, under PERMISSION_REQUEST_CODE_VIDEO_AUDIO.
        PermissionHelper.requireVideoPermission(activity, activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        assertEquals(PermissionHelper.PERMISSION_REQUEST_CODE_VIDEO_AUDIO, request.requestCode);

        // Once CAMERA is granted to the application, the check is expected to report true for the
        // activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionHelper.checkVideoPermission(activity));
    }
}
