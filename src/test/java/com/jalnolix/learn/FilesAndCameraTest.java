/*
 * Robolectric tests that drive MainActivity through its file and camera paths: the native picker
 * opened by the update_file button, the web page's file chooser in each branch, and photos
 * returned to the page as data URLs. Each test builds a fresh activity with start() and answers
 * permission prompts with answer(). It reads the next intent started for a result with next(),
 * then feeds a result back with receiveResult and checks what reached the page or the caller.
 */
package com.jalnolix.learn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.xfilepickerlib.XFilePickerV2;
import net.ralrivel.project.xfilepickerlib.XFilePickerV2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Files and camera, each job from MainActivity: the native picker, the page's file chooser, photos. */
@RunWith(RobolectricTestRunner.class)
public class FilesAndCameraTest {
    /**
     * Permission names as strings, granted directly on the application in pageFileChooserBranches
     * so that no prompt appears.
     */
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String CAMERA = "android.permission.CAMERA";

    private MainActivity start() {
        TestSupport.startServer();
        // FileProvider keeps the folders of the first test that used it; each test has new ones.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Opens the bundled asset page at its open-screen route through the LOAD_WEB_URL extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("LOAD_WEB_URL", "file:///android_asset/jalnolix/index.html#/open-screen");
        // setup() drives the activity through create, start, resume and visible, so its views
        // exist when the test looks them up.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Answers the permission dialog that Permission.request opened. */
    private static void answer(MainActivity main, boolean grant) {
        // Takes the most recent permission request, which Permission.request must already have
        // launched.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Passing the same request code to onRequestPermissionsResult routes the answer to the
        // registry launcher that Permission.request registered, so its callback runs with every
        // permission granted or every one denied.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    private static IntentForResult next(Activity activity) {
        // Calls idleUntil with an already-true condition and a zero timeout before reading the
        // next activity started for a result, which is null if none was started.
        TestSupport.idleUntil(() -> true, 0);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    // ---- 1. update_file → XFilePickerV2Activity → "paths" back in MainActivity

    private static List<String> rows(Activity picker) {
        RecyclerView rv = picker.findViewById(R.id.rv_data);
        // Measures and lays out at a fixed 1080 by 4000 so the RecyclerView creates row views;
        // without layout it has no children to read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Each row reads as name|detail, for example docs|2 项 or photo.jpg|大小： 1.5 KB.
            rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.tv_detail)).getText());
        }
        return rows;
    }

    private static void tap(Activity picker, String name) {
        List<String> rows = rows(picker);
        int row = 0;
        // Finds the first row whose name matches. A name that is absent runs past the list and
        // throws IndexOutOfBoundsException.
        while (!rows.get(row).startsWith(name + "|")) {
            row++;
        }
        ((RecyclerView) picker.findViewById(R.id.rv_data)).getChildAt(row).findViewById(R.id.rl_container).performClick();
        // Waits for loading to finish, because tapping a folder reloads the list.
        loaded(picker);
    }

    private static void loaded(Activity picker) {
        // Waits up to 5000 ms for the loading overlay to be hidden.
        TestSupport.idleUntil(() -> picker.findViewById(R.id.ll_loading_container).getVisibility() == View.GONE, 5000);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void back(Activity picker) {
        picker.findViewById(R.id.tv_back).performClick();
        loaded(picker);
    }

    @Test
    public void updateFilePicksFromTheTreeAndReturnsPaths() throws Exception {
        // With storage mounted, the test expects this external storage directory to be the
        // picker's top folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        File docs = new File(root, "docs");
        new File(docs, "deep").mkdirs();
        new File(root, "empty").mkdirs();
        // The file sizes test the size text: 1536 bytes show as 1.5 KB and 3000 as 2.93 KB.
        // zero.txt checks that an empty file is still listed.
        Files.write(new File(root, "photo.jpg").toPath(), new byte[1536]);
        Files.write(new File(root, "zero.txt").toPath(), new byte[0]);
        Files.write(new File(docs, "a.pdf").toPath(), new byte[3000]);
        Files.write(new File(docs, "deep/b.txt").toPath(), new byte[10]);

        MainActivity main = start();
        main.findViewById(R.id.update_file).performClick();
        // The click asks for a permission, and granting it lets MainActivity start the picker for
        // a result.
        answer(main, true);
        IntentForResult pick = next(main);
        assertEquals(XFilePickerV2Activity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is built from the intent MainActivity started, so the extras MainActivity
        // set, such as the two-file limit checked below, apply.
        Activity picker = Robolectric.buildActivity(XFilePickerV2Activity.class, pick.intent).setup().get();
        loaded(picker);
        // docs counts its two entries, deep and a.pdf, and empty counts zero.
        List<String> mine = Arrays.asList("docs|2 项", "empty|0 项", "photo.jpg|大小： 1.5 KB", "zero.txt|大小： 0 B");
        List<String> top = rows(picker);
        // retainAll drops any other entries in the storage root, leaving the test's rows in listed
        // order: folders first, then files by name.
        top.retainAll(mine);
        assertEquals(mine, top);

        // Tapping a file selects it, and tapping a folder opens it.
        tap(picker, "photo.jpg");
        tap(picker, "docs");
        assertEquals(docs.getAbsolutePath(), text(picker, R.id.tv_path));
        // The size text comes from 3000 / 1024 = 2.9296875, formatted as 2.93 KB.
        assertEquals(Arrays.asList("deep|1 项", "a.pdf|大小： 2.93 KB"), rows(picker));
        tap(picker, "a.pdf");
        // Two files are selected so far: photo.jpg and a.pdf.
        assertEquals("选中( 2 )", text(picker, R.id.btn_selected));
        tap(picker, "deep");
        tap(picker, "b.txt");
        // A third file is refused with a toast because the limit is two, and the count stays at 2.
        assertEquals("最多只能选择2个文件！", ShadowToast.getTextOfLatestToast());
        assertEquals("选中( 2 )", text(picker, R.id.btn_selected));

        // Two back presses climb from deep to docs to the root. A third press at the root only
        // shows a toast.
        back(picker);
        back(picker);
        assertEquals(root.getAbsolutePath(), text(picker, R.id.tv_path));
        back(picker);
        assertEquals("已经到根目录了！", ShadowToast.getTextOfLatestToast());
        tap(picker, "empty");
        // The empty folder shows the picker's empty view in place of the list.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.empty_view).getVisibility());

        // Selections survive folder changes and come back under RESULT_INFO in the order they were
        // made.
        picker.findViewById(R.id.btn_selected).performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList(new File(root, "photo.jpg").getAbsolutePath(), new File(docs, "a.pdf").getAbsolutePath()),
                result.getStringArrayListExtra(XFilePickerV2.RESULT_INFO));
        // MainActivity reads "paths" and does nothing further with them.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, result);

        // A second picker checks that the Builder's exit() closes an open picker. The test waits
        // up to 5000 ms for it to finish.
        Activity second = Robolectric.buildActivity(XFilePickerV2Activity.class, pick.intent).setup().get();
        new XFilePickerV2.Builder().setActivity(main).builder().exit();
        TestSupport.idleUntil(second::isFinishing, 5000);
    }

    // ---- 2. the page's file chooser

    private final List<Uri[]> answers = new ArrayList<>();

    private void choose(WebView page, boolean capture, String... types) {
        // Calls the page's WebChromeClient directly with answers::add as the value callback, so
        // every answer is recorded in order, including null for a cancel.
        page.getWebChromeClient().onShowFileChooser(page, answers::add, new WebChromeClient.FileChooserParams() {
            // Single-file mode: only the capture flag and the accept types vary between calls.
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return types; }
            public boolean isCaptureEnabled() { return capture; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        TestSupport.idleUntil(() -> true, 0);
    }

    private void answered(int count, Uri... uris) {
        assertEquals(count, answers.size());
        // With no expected uris, the last answer must be null. The size check also proves that
        // each choose produced exactly one answer.
        assertArrayEquals(uris.length == 0 ? null : uris, answers.get(count - 1));
    }

    @Test
    public void pageFileChooserBranches() {
        MainActivity main = start();
        WebView page = main.findViewById(R.id.web_view);
        choose(page, true, "image/*");
        // Denying the prompt answers the chooser with null straight away, so the page is not left
        // waiting.
        answer(main, false);
        answered(1);

        // With the permissions granted ahead of time and a camera feature present, no prompt
        // appears and capture goes straight to the camera.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE, CAMERA, "android.permission.RECORD_AUDIO");
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        choose(page, true, "image/*");
        IntentForResult camera = next(main);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A successful capture with no result data answers with the EXTRA_OUTPUT uri the camera
        // was given.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        answered(2, shot);
        ReflectionHelpers.setField(main, "isAndroidQ", false); // below Q: a file through the FileProvider
        choose(page, true, "image/*");
        camera = next(main);
        Uri file = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.jalnolix.learn.fileprovider", file.getAuthority());
        // A cancelled capture answers null.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        answered(3);
        choose(page, true, "video/*");
        camera = next(main);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        answered(4);

        choose(page, false, "video/*");
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_list);
        assertEquals("从相册选择", items.getAdapter().getItem(1));
        shadowOf(items).performItemClick(1);
        IntentForResult document = next(main);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, document.intent.getAction());
        assertArrayEquals(new String[]{"video/*"}, document.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        Uri video = Uri.parse("content://docs/video/7");
        shadowOf(main).receiveResult(document.intent, Activity.RESULT_OK, new Intent().setData(video));
        answered(5, video);
        choose(page, false, "video/*");
        // Cancelling the dialog still answers null.
        ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_cancel).performClick();
        answered(6);

        // Mixed types, and pdf alone below, open the document picker directly with every accepted
        // MIME type and no dialog.
        choose(page, false, "image/*", "application/pdf");
        document = next(main);
        assertArrayEquals(new String[]{"image/*", "application/pdf"}, document.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        Uri pdf = Uri.parse("content://docs/pdf/8");
        shadowOf(main).receiveResult(document.intent, Activity.RESULT_OK, new Intent().setData(pdf));
        answered(7, pdf);
        choose(page, false, "application/pdf");
        shadowOf(main).receiveResult(next(main).intent, Activity.RESULT_CANCELED, null);
        answered(8);
    }

    // ---- 3. photos for the page: openCamera1 (the page's bridge) and cameraReturnFile

    private static String sentPhoto(android.webkit.WebView web) {
        // Reads the last script run on the underlying WebView. Its argument is a JSON string
        // literal, so Gson turns it back into the data URL.
        TestSupport.idleUntil(() -> true, 0);
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:setPhotographyImage(") && js.endsWith(")"));
        return new Gson().fromJson(js.substring("javascript:setPhotographyImage(".length(), js.length() - 1), String.class);
    }

    @Test
    public void photosReachThePage() throws Exception {
        MainActivity main = start();
        // getView() exposes the platform WebView, whose shadow keeps the added JavaScript
        // interfaces and the evaluated scripts.
        android.webkit.WebView web = (android.webkit.WebView) ((WebView) main.findViewById(R.id.web_view)).getView();
        ((WebCallHandler) shadowOf(web).getJavascriptInterface("androidFunction")).openCamera1();
        TestSupport.idleUntil(() -> true, 0);
        answer(main, true);
        IntentForResult shoot = next(main);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.intent.getAction());
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        // The thumbnail comes back in the "data" extra, and a 4 by 3 bitmap is enough to check the
        // encoding.
        shadowOf(main).receiveResult(shoot.intent, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        String dataUrl = sentPhoto(web);
        assertTrue(dataUrl.startsWith("data:image/jpg;base64,"));
        // 22 is the length of data:image/jpg;base64, and decoding the rest to an image of width 4
        // shows that the bitmap itself was sent.
        byte[] jpeg = android.util.Base64.decode(dataUrl.substring(22), android.util.Base64.DEFAULT);
        assertEquals(4, android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());

        // cameraReturnFile: nothing in the program starts it, so the test calls it.
        ComponentName camera = new ComponentName("camera.app", "camera.app.Shoot");
        // Registers a camera activity that matches ACTION_IMAGE_CAPTURE in the default category,
        // so a lookup for the capture intent finds a handler.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(camera, filter);
        ReflectionHelpers.callInstanceMethod(main, "cameraReturnFile");
        shoot = next(main);
        Uri out = shoot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.jalnolix.learn.fileprovider", out.getAuthority());
        // The photo path is the app's pictures folder plus the uri's last segment. The test writes
        // there the bytes a camera would save.
        File photo = new File(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4, 5});
        shadowOf(main).receiveResult(shoot.intent, Activity.RESULT_OK, null);
        // The expected text is the Base64 of the five bytes written, with the trailing newline
        // that android.util.Base64.DEFAULT adds, so the page gets the file's contents rather than
        // a thumbnail.
        assertEquals("data:image/jpg;base64,AQIDBAU=\n", sentPhoto(web));
    }
}
