package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the uCrop library's crop screen (not served by any registry): no UI. In onCreate
 * it reads the source picture, cuts the largest centred rectangle of the asked ratio, writes it
 * as JPEG to the destination Uri, sets RESULT_OK (data = output Uri) or UCrop.RESULT_ERROR (the
 * Throwable in UCrop.EXTRA_ERROR) and finishes. Uris with no scheme are taken as file paths.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Intent result = new Intent();
        try {
            crop(intent.<Uri>getParcelableExtra(UCrop.EXTRA_INPUT_URI), output,
                    intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0));
            result.setData(output);
            result.putExtra(UCrop.EXTRA_OUTPUT_URI, output);
            setResult(RESULT_OK, result);
        } catch (IOException e) {
            result.putExtra(UCrop.EXTRA_ERROR, e);
            setResult(UCrop.RESULT_ERROR, result);
        }
        finish();
    }

    private void crop(Uri source, Uri output, float x, float y) throws IOException {
        InputStream in = isFile(source) ? new FileInputStream(source.getPath()) : getContentResolver().openInputStream(source);
        Bitmap picture = BitmapFactory.decodeStream(in);
        in.close();
        if (picture == null) {
            throw new IOException("Cannot decode the picture " + source);
        }
        int w = picture.getWidth();
        int h = picture.getHeight();
        if (x > 0 && y > 0) {
            // the largest rectangle of ratio x:y that fits, centred
            if (w * y > h * x) {
                w = Math.round(h * x / y);
            } else {
                h = Math.round(w * y / x);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - w) / 2, (picture.getHeight() - h) / 2, w, h);
        OutputStream out = isFile(output) ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output);
        cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    private static boolean isFile(Uri uri) throws FileNotFoundException {
        if (uri == null) {
            throw new FileNotFoundException("Both input and output Uri must be specified");
        }
        return uri.getScheme() == null || "file".equalsIgnoreCase(uri.getScheme());
    }
}
