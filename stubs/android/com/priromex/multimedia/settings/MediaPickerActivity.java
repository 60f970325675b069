// Small stand-in for the com.priromex media picker / camera library (which isn't served here), written from the app's calls.
package com.priromex.multimedia.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.priromex.common.entity.LocalMedia;
import com.priromex.common.enums.MimeType;
import com.priromex.multimedia.filter.Filter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * The picker screen, built in code. Album: the image files under the app's external pictures folder and
 * filesDir/pictures. Camera (a device, not rebuilt): each shot copies the next picture found at the top of
 * those folders, or draws a placeholder page, into pictures/camera. Preview: the given items, which can be
 * dropped when editable. Done returns RESULT_OK with the list for MultiMediaSetting.obtainLocalMediaResult.
 */
public class MediaPickerActivity extends Activity {
    static final String EXTRA_PREVIEW = "com.priromex.extra.PREVIEW";
    static final String EXTRA_POSITION = "com.priromex.extra.POSITION";
    static final String EXTRA_EDITABLE = "com.priromex.extra.EDITABLE";
    private final List<LocalMedia> items = new ArrayList<>();
    private final ArrayList<LocalMedia> chosen = new ArrayList<>();
    private GlobalSetting setting;
    private boolean preview, editable;
    private BaseAdapter adapter;
    private Button done;
    private int shots;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setting = GlobalSetting.active != null ? GlobalSetting.active : new GlobalSetting(this, MimeType.ofImage());
        Intent in = getIntent();
        preview = in.hasExtra(EXTRA_PREVIEW);
        if (preview) {
            items.addAll((ArrayList<LocalMedia>) in.getSerializableExtra(EXTRA_PREVIEW));
            chosen.addAll(items);
            editable = in.getBooleanExtra(EXTRA_EDITABLE, false);
        } else if (setting.album != null) {
            for (File dir : folders()) scan(dir);
            Collections.sort(items, (a, b) -> Long.compare(new File(b.getPath()).lastModified(), new File(a.getPath()).lastModified()));
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(this);
        root.addView(bar);
        CameraSetting camera = setting.camera;
        if (!preview && camera != null) {
            button(bar, "Camera").setOnClickListener(v -> shoot());
            if (camera.batch) button(bar, camera.finishText != null ? camera.finishText : "Finish document").setOnClickListener(v -> {
                if (camera.listener != null && !chosen.isEmpty()) camera.listener.onFinishDocument(new ArrayList<>(chosen));
                chosen.clear();
                refresh();
            });
        }
        done = button(bar, "");
        done.setOnClickListener(v -> finishWithResult());
        ListView list = new ListView(this);
        adapter = new BaseAdapter() {
            public int getCount() { return items.size(); }
            public Object getItem(int i) { return items.get(i); }
            public long getItemId(int i) { return i; }
            public View getView(int i, View view, ViewGroup parent) { return row(items.get(i), view); }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, i, id) -> toggle(items.get(i)));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (preview) list.setSelection(in.getIntExtra(EXTRA_POSITION, 0));
        setContentView(root);
        refresh();
    }

    private Button button(LinearLayout bar, String text) {
        Button b = new Button(this);
        b.setText(text);
        bar.addView(b);
        return b;
    }

    private View row(LocalMedia m, View view) {
        FrameLayout row = (FrameLayout) view;
        if (row == null) {
            row = new FrameLayout(this);
            ImageView image = new ImageView(this);
            image.setScaleType(preview ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
            row.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, preview ? 1200 : 360));
            TextView label = new TextView(this);
            label.setBackgroundColor(0xAA000000);
            label.setTextColor(Color.WHITE);
            label.setPadding(16, 8, 16, 8);
            row.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        GlobalSetting.display((ImageView) row.getChildAt(0), m.getPath(), preview ? 1200 : 360);
        int n = chosen.indexOf(m);
        String name = new File(m.getPath()).getName();
        ((TextView) row.getChildAt(1)).setText(preview ? (n >= 0 ? name : "removed: " + name) : (n >= 0 ? "\u2714 " + (n + 1) + "  " + name : name));
        return row;
    }

    private void refresh() {
        CameraSetting camera = setting.camera;
        String text = !preview && camera != null && camera.batch && camera.endText != null ? camera.endText : "Done";
        done.setText(text + " (" + chosen.size() + ")");
        adapter.notifyDataSetChanged();
    }

    private void toggle(LocalMedia m) {
        if (preview && !editable) return;
        if (!chosen.remove(m) && (preview || allowed(m.getMimeType()))) chosen.add(m);
        refresh();
    }

    /** The per-type and total maxima, less what the caller's grid already holds. */
    private boolean allowed(String mime) {
        int type = mime.startsWith("image/") ? 0 : mime.startsWith("video/") ? 1 : 2, same = 0;
        for (LocalMedia c : chosen) if (c.getMimeType().regionMatches(0, mime, 0, 6)) same++;
        int[] cur = setting.current;
        boolean ok = same < setting.max[type] - cur[type]
                && (setting.maxTotal == null || chosen.size() < setting.maxTotal - cur[0] - cur[1] - cur[2]);
        if (!ok) Toast.makeText(this, "Maximum reached", Toast.LENGTH_SHORT).show();
        return ok;
    }

    private void finishWithResult() {
        ArrayList<LocalMedia> result = new ArrayList<>(preview ? items : chosen);
        result.retainAll(chosen); // a preview keeps its order
        setResult(RESULT_OK, new Intent().putExtra(MultiMediaSetting.EXTRA_RESULT, result));
        finish();
    }

    private List<File> folders() {
        List<File> dirs = new ArrayList<>();
        File external = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (external != null) dirs.add(external);
        dirs.add(new File(getFilesDir(), "pictures"));
        return dirs;
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        Set<MimeType> types = setting.album.mimeTypes != null ? setting.album.mimeTypes : setting.mimeTypes;
        for (File f : files) {
            if (f.isDirectory()) {
                scan(f);
            } else if (types.contains(MimeType.of(f.getName()))) {
                LocalMedia m = new LocalMedia(f.getPath());
                boolean accepted = true;
                for (Filter filter : setting.album.filters) accepted &= filter.accept(this, m);
                if (accepted) items.add(m);
            }
        }
    }

    /** The stand-in camera: a copy of an existing picture, or a drawn placeholder page, as a new file. */
    private void shoot() {
        if (!allowed("image/jpeg")) return;
        List<File> sources = new ArrayList<>();
        for (File dir : folders()) {
            File[] files = dir.listFiles();
            if (files != null) for (File f : files) if (f.isFile() && MimeType.ofImage().contains(MimeType.of(f.getName()))) sources.add(f);
        }
        File dir = new File(folders().get(0), "camera");
        dir.mkdirs();
        File source = sources.isEmpty() ? null : sources.get(shots % sources.size());
        String name = source == null ? "x.jpg" : source.getName();
        File out = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + (++shots) + name.substring(name.lastIndexOf('.')));
        try (OutputStream os = new FileOutputStream(out)) {
            if (source != null) {
                try (InputStream is = new FileInputStream(source)) {
                    byte[] buf = new byte[65536];
                    for (int n; (n = is.read(buf)) > 0; ) os.write(buf, 0, n);
                }
            } else {
                Bitmap page = Bitmap.createBitmap(1240, 1754, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(page);
                canvas.drawColor(Color.WHITE);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setTextSize(56);
                canvas.drawText("Camera stand-in, shot " + shots, 80, 200, paint);
                canvas.drawText(new Date().toString(), 80, 300, paint);
                page.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
        } catch (IOException e) {
            Toast.makeText(this, "Camera: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        LocalMedia shot = new LocalMedia(out.getPath());
        items.add(0, shot);
        chosen.add(shot);
        if (setting.album == null && !setting.camera.batch) finishWithResult(); else refresh();
    }
}
