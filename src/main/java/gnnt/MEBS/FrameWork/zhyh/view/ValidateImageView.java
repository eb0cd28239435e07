/*
 * Draws a four-digit picture code onto a bitmap and returns the same digits as text, so a caller
 * can compare them with what the user types. getValidataAndSetImage drives the flow.
 * getRandomInteger picks four digits from 1 to 9, and generageRadom resamples four of them.
 * generateValidate paints those onto a new bitmap with coloured text and noise lines, and
 * invalidate schedules draw to show it. The bitmap field is the only state shared between
 * generation and drawing, and it stays null, so nothing extra is painted, until the first call.
 */
package gnnt.MEBS.FrameWork.zhyh.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class ValidateImageView extends View {

	/**
	 * Used only by draw; generateValidate paints with its own local Paint.
	 */
	private Paint paint = new Paint();
	private Bitmap bitmap = null;

	public ValidateImageView(Context context) {
		super(context);
	}

	public ValidateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void draw(Canvas canvas) {
		// The bitmap is painted at the top-left first, then super.draw paints the view's
		// background and content over it.
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, paint);
		}
		super.draw(canvas);
	}

	/**
	 * The returned string holds exactly the digits painted, in left-to-right order. invalidate
	 * must run on the UI thread, so call this from there.
	 */
	public String getValidataAndSetImage() {
		String[] randomStrArray = getRandomInteger();
		String[] responseStr = generageRadom(randomStrArray);
		bitmap = generateValidate(randomStrArray, responseStr);
		invalidate();
		return getResponseStr(responseStr);
	}

	/**
	 * Joins the entries in order, e.g. {"3","7","3","1"} gives "3731".
	 */
	private String getResponseStr(String[] responseStr) {
		StringBuffer response = new StringBuffer();
		for (String value : responseStr) {
			response.append(value);
		}
		return response.toString();
	}

	private String[] getRandomInteger() {
		String strValue[] = new String[4];
		for (int i = 0; i < 4; i++) {
			// Math.random()*9 lies in [0,9), so adding 1 and truncating gives 1 to 9, never 0;
			// e.g. 0.95 gives 9.55, which becomes 9.
			strValue[i] = String.valueOf((int) (Math.random() * 9 + 1));
		}
		return strValue;
	}

	/**
	 * The bitmap is 80x25 dp. At density 2 that is 160x50 px, text size 25 px and temp 40. The
	 * digits start at x 40, 70, 110 and 144 on baseline y 40. It returns null only for a null or
	 * empty arrayData, and responseStr needs at least four entries.
	 */
	private Bitmap generateValidate(String[] arrayData, String[] responseStr) {
		float dip = getResources().getDisplayMetrics().density;
		int width = (int) (80 * dip);
		int height = (int) (25 * dip);

		if (isStrContent(arrayData) == 0)
			return null;

		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		Paint paint = new Paint();
		paint.setTextSize(height / 2);
		paint.setFakeBoldText(true);

		int temp = width / 4;

		// The channel ranges are 10-19, 20-39, 30-59 and 40-79, so every digit is dark and
		// slightly different.
		paint.setColor(getRandColor(10, 10, 10));
		canvas.drawText(responseStr[0], temp, height - 5 * dip, paint);
		paint.setColor(getRandColor(20, 20, 20));
		canvas.drawText(responseStr[1], 2 * temp - 5 * dip, height - 5
				* dip, paint);
		paint.setColor(getRandColor(30, 30, 30));
		canvas.drawText(responseStr[2], 3 * temp - 5 * dip, height - 5
				* dip, paint);
		paint.setColor(getRandColor(40, 40, 40));
		canvas.drawText(responseStr[3], width - 8 * dip, height - 5 * dip, paint);

		// random noise lines
		for (int i = 0; i < 10; i++) {
			// Each noise line starts anywhere in the bitmap, runs up to 14 px right and down, and
			// is shifted 20 px up, so lines near the top get clipped. Its colour is light: red is
			// 200 to 399 capped to 255, green 230 up, blue 220 up.
			int startX = pointRadom(width);
			int startY = pointRadom(height);
			int stopX = pointRadom(15);
			int stepY = pointRadom(15);
			paint.setColor(getRandColor(200, 230, 220));
			canvas.drawLine(startX, startY - 20, startX + stopX,
					startY + stepY - 20, paint);
		}
		canvas.save();
		return image;
	}

	/**
	 * Returns 1 or 0 rather than a boolean; only generateValidate checks it.
	 */
	private int isStrContent(String[] arrayData) {
		if ((arrayData != null) && (arrayData.length > 0))
			return 1;
		else
			return 0;
	}

	/**
	 * Each index is drawn independently, so digits can repeat and some input digits may vanish.
	 * For example, {"5","2","8","6"} can become "2","2","6","5". arrayData must be non-empty,
	 * since nextInt(0) throws IllegalArgumentException.
	 */
	private String[] generageRadom(String[] arrayData) {
		String strValue[] = new String[4];
		int length = arrayData.length;
		Random random = new Random();
		int index1 = random.nextInt(length);
		int index2 = random.nextInt(length);
		int index3 = random.nextInt(length);
		int index4 = random.nextInt(length);
		strValue[0] = arrayData[index1].toString().trim();
		strValue[1] = arrayData[index2].toString().trim();
		strValue[2] = arrayData[index3].toString().trim();
		strValue[3] = arrayData[index4].toString().trim();
		return strValue;
	}

	/**
	 * Returns 0 to length-1, so length must be positive; a new Random is made on each call.
	 */
	private int pointRadom(int length) {
		Random random = new Random();
		return random.nextInt(length);
	}

	/**
	 * Each channel falls in [begin, 2*begin), capped at 255, and begin must be positive. With 10, a channel is 10
	 * to 19.
	 */
	public int getRandColor(int redBegin, int greenBegin, int blueBegin) {
		Random random = new Random();
		// Clamping to 255 first keeps the nextInt bound at 255 or less, and Math.min caps the sum,
		// e.g. 200 gives 200-399, which becomes 255 above that.
		if (redBegin > 255)
			redBegin = 255;
		if (greenBegin > 255)
			greenBegin = 255;
		if (blueBegin > 255)
			blueBegin = 255;
		return Color.rgb(Math.min(255, redBegin + random.nextInt(redBegin)),
				Math.min(255, greenBegin + random.nextInt(greenBegin)),
				Math.min(255, blueBegin + random.nextInt(blueBegin)));
	}

}
