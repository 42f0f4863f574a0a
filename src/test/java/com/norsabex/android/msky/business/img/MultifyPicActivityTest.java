/*
 * Exercises the picture picker against a fake media store. setUp registers MediaStoreProvider
 * under the media store authority, opens MultifyPicActivity allowing two picks and waits for the
 * grid's adapter. The tests then click grid rows built from the adapter, read their selection
 * numbers, save, and check the returned paths or the folder list.
 */
package com.norsabex.android.msky.business.img;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsabex.android.msky.business.R;
import com.norsabex.sdk.common.config.IUmeSystem;

import com.tallevia.ias.app.MainLooper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The album picker as MWeexModule.getPhoto opens it: pictures of the media store, by folder. */
@RunWith(RobolectricTestRunner.class)
public class MultifyPicActivityTest {

    /** The device's media store: three pictures in two folders. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query returns these same three rows whatever its arguments; they are in
            // ascending DATE_MODIFIED order, so a newest-first grid reverses them.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED});
            cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/old.jpg", "100"});
            cursor.addRow(new Object[]{"/sdcard/Pictures/Screenshots/shot.png", "200"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/new.jpg", "300"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private MultifyPicActivity picker;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        IUmeSystem.gotoSplashFlag = true;
        // Reports external storage as mounted before the picker starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultifyPicActivity.class).putExtra("selectMax", 2);
        picker = Robolectric.buildActivity(MultifyPicActivity.class, intent).setup().get();
        grid = picker.findViewById(R.id.id_gridView);
        // The adapter is set only after loading, so setUp waits, up to the given limit, for it to
        // appear.
        MainLooper.idleUntil(2000, () -> grid.getAdapter() != null);
    }

    @Test
    public void chosenPicturesReturnInTheOrderChosen() {
        // all pictures, newest first, behind the camera entry
        assertEquals("全部照片", ((TextView) picker.findViewById(R.id.tv_center_title)).getText().toString());
        // 4 is the camera entry plus three pictures; position 1 is new.jpg (300), 2 is shot.png
        // (200) and 3 is old.jpg (100).
        assertEquals(4, grid.getAdapter().getCount());
        select(3);
        select(1);
        // This third pick is over the limit of 2, so a toast is shown and the selection stays
        // old.jpg, new.jpg.
        select(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("仅可发表2张照片", ShadowToast.getTextOfLatestToast());
        // new.jpg at position 1 was picked second, so it is marked 2.
        assertEquals("2", mark(1));

        picker.findViewById(R.id.tv_save_pic).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Paths come back in the order picked, not grid order: old.jpg first, then new.jpg.
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/old.jpg", "/sdcard/DCIM/Camera/new.jpg"),
                shadowOf(picker).getResultIntent().getSerializableExtra("result"));
    }

    @Test
    public void unselectingMovesLaterNumbersUp() {
        select(3);
        select(1);
        // Clicking position 3 again drops old.jpg; new.jpg moves from number 2 to 1 and old.jpg's
        // mark is cleared.
        select(3);

        assertEquals("1", mark(1));
        assertEquals("", mark(3));
        assertEquals(1, ((ArrayList<?>) resultOfSave()).size());
    }

    @Test
    public void folderListShowsOneFolder() {
        picker.findViewById(R.id.tv_center_title).performClick();
        // The folder list appears through posted work; a second of looper time runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView folders = picker.findViewById(R.id.rv_pic_sort);
        // A RecyclerView creates no children until laid out, so it gets a fixed size here.
        folders.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        folders.layout(0, 0, 720, 1000);
        // all pictures first, then by count: 照相机 (2), 屏幕截图 (1)
        assertEquals("屏幕截图(1)", ((TextView) folders.getChildAt(2).findViewById(R.id.tv_desc)).getText().toString());
        folders.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("屏幕截图", ((TextView) picker.findViewById(R.id.tv_center_title)).getText().toString());
        // The folder view holds only its single picture, with no camera entry ahead of it.
        assertEquals(1, grid.getAdapter().getCount());
        // Choosing a folder hides the folder list.
        assertEquals(View.GONE, picker.findViewById(R.id.multifyPicSort).getVisibility());
    }

    private void select(int position) {
        // A null convertView makes the adapter build a new row on each call, so the click reaches
        // that position's current item.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.fl_img_select).performClick();
    }

    private String mark(int position) {
        // The row is built fresh, so its mark reflects the selection at this moment.
        View row = grid.getAdapter().getView(position, null, grid);
        return ((TextView) row.findViewById(R.id.id_item_select)).getText().toString();
    }

    private Object resultOfSave() {
        picker.findViewById(R.id.tv_save_pic).performClick();
        return shadowOf(picker).getResultIntent().getSerializableExtra("result");
    }
}
