/*
 * Renders a view into a bitmap, saves it to the media store and offers it with the text through
 * the share chooser; if saving fails, only the text is sent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

/** Shares a picture of a view with a text through the system chooser. */
public final class ShareHelper {
	public static void shareView(View content, String text) {
		Context context = content.getContext();
		// At least 1×1, since creating a bitmap with a zero side throws, e.g. for a view not yet
		// laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, content.getWidth()), Math.max(1, content.getHeight()), Bitmap.Config.ARGB_8888);
		content.draw(new Canvas(bitmap));
		String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "statistics", text);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (uri != null) {
			intent.setType("image/png");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
		} else {
			intent.setType("text/plain");
		}
		context.startActivity(Intent.createChooser(intent, null));
	}
}
