package com.os11.music.player.utils;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

public class Converter {

    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    /**
     * Milliseconds as minutes:seconds, e.g. 185000 gives 3:05.
     */
    public static String convertMilliseconds(int milliseconds) {
        int seconds = milliseconds / 1000;
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The MediaStore address of an album's cover art.
     */
    public static Uri getImageUri(Context context, long albumId) {
        return ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
    }

    /**
     * The album's cover art scaled to width x height, or the defaultRes drawable when the album
     * has none.
     */
    public static Bitmap getCoverArtPath(long albumId, Context context, int width, int height, int defaultRes) {
        try (InputStream in = context.getContentResolver().openInputStream(getImageUri(context, albumId))) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                return Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
        } catch (Exception e) {
            // no cover art: fall back to the default drawable
        }
        return BitmapFactory.decodeResource(context.getResources(), defaultRes);
    }
}
