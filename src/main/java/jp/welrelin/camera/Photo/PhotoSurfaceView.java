/*
 * Steps through one list of photo paths by swiping, while keeping at most the shown photo and its
 * two neighbours decoded. onSizeChanged stores the view size in Hensu and calls 写真の読み込み, which
 * rebuilds photoDataThreads around the static index Hensu.表示中の写真の番号. onTouchEvent drags every held
 * photo by 移動量X; on release it either treats the touch as a tap or calls 表示する写真の変更. That method
 * moves the index, shifts each kept photo's px and loads the new neighbours. 削除実行_delete deletes
 * the shown file and reloads the photos around whichever photo takes its place.
 */
package jp.welrelin.camera.Photo;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Iterator;

import jp.welrelin.camera.Hensu;

/**
 * Shows PhotoActivity.full_file_names_list one photo at a time, starting at Hensu.表示中の写真のフルファイル名,
 * and keeps Hensu.表示中の写真の番号 at the shown index. The shown photo and its two neighbours are decoded by
 * PhotoDataThread; the neighbours sit one screen width to the left and right (their px) and follow the
 * finger while swiping. It is a plain View drawing in onDraw rather than on a SurfaceView's surface, so the
 * photo is part of the window's drawing.
 */
public class PhotoSurfaceView extends View
{

	PhotoActivity photoActivity = null;
	public ArrayList<PhotoDataThread> photoDataThreads = new ArrayList<>();
	/**
	 * True unless the configuration is landscape; it is handed to each PhotoDataThread.
	 */
	public boolean flag_縦 = true;

	Paint paint = new Paint();
	Paint paint文字 = new Paint();
	/**
	 * The down position, used to measure the drag and to tell a tap from a swipe.
	 */
	float タッチ開始X = 0;
	float タッチ開始Y = 0;
	// 指で動かした横の量
	float 移動量X = 0;

	//■コンストラクタ
	public PhotoSurfaceView(PhotoActivity photoActivity)
	{
		super(photoActivity);
		this.photoActivity = photoActivity;

		// タップされた写真から表示する
		Hensu.表示中の写真の番号 = photoActivity.full_file_names_list.indexOf(Hensu.表示中の写真のフルファイル名);
		// indexOf gives -1 when the tapped name is not in the list, so the browser falls back to
		// the first photo.
		if (Hensu.表示中の写真の番号 < 0)
			Hensu.表示中の写真の番号 = 0;

		flag_縦 = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;

		paint.setFilterBitmap(true);
		paint文字.setColor(Color.WHITE);
		paint文字.setAntiAlias(true);
		// Scaled by density, so on a density of 2.0 the label is 32 px high.
		paint文字.setTextSize(16 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		// PhotoDataThreadはこの大きさに合わせる
		Hensu.画面の幅 = w;
		Hensu.画面の高さ = h;
		// Loading waits for this, because each photo's px is a multiple of the screen width.
		写真の読み込み();
	}

	//表示中の写真と前後の写真を読み込み直す
	void 写真の読み込み()
	{
		photoDataThreads.clear();
		移動量X = 0;
		// Before the first layout the size is 0, so nothing is decoded and only a black frame is
		// drawn.
		if (Hensu.画面の幅 > 0 && Hensu.画面の高さ > 0)
		{
			// Indexes outside the list are skipped by 写真の追加, so at index 0 only two photos are
			// held.
			for (int no = Hensu.表示中の写真の番号 - 1; no <= Hensu.表示中の写真の番号 + 1; no++)
				写真の追加(no);
		}
		invalidate();
	}

	void 写真の追加(int no)
	{
		// Returns without loading when no is off the list or that photo is already held.
		if (no < 0 || no >= photoActivity.full_file_names_list.size())
			return;
		for (PhotoDataThread photoDataThread : photoDataThreads)
		{
			if (photoDataThread.no == no)
				return;
		}
		// 前の写真は左、次の写真は右に１画面ずらして置く
		PhotoDataThread photoDataThread = new PhotoDataThread(
				photoActivity.full_file_names_list.get(no), no, (no - Hensu.表示中の写真の番号) * Hensu.画面の幅, flag_縦);
		// 読み込みは１枚ずつ、終わるまで待つ
		photoDataThread.start();
		try
		{
			// Blocks the calling UI thread until the decode ends; on interrupt the entry is still
			// added, and onDraw skips it while 写真 is null.
			photoDataThread.join();
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		photoDataThreads.add(photoDataThread);
	}

	//前後の写真に移る
	void 表示する写真の変更(int no)
	{
		// Computed from the old index before it is overwritten. Example with width 1080: moving
		// from 5 to 6 gives 1080, so photo 6 goes from px 1080 to 0 and photo 5 to -1080, and
		// photo 4 is dropped as two away.
		float ずらす量 = (no - Hensu.表示中の写真の番号) * Hensu.画面の幅;
		Hensu.表示中の写真の番号 = no;

		Iterator<PhotoDataThread> iterator = photoDataThreads.iterator();
		while (iterator.hasNext())
		{
			PhotoDataThread photoDataThread = iterator.next();
			if (Math.abs(photoDataThread.no - no) > 1)
				iterator.remove();
			else
				photoDataThread.px -= ずらす量;
		}
		// Photo 5 is already held and is skipped, so only photo 7 is decoded, at px (7-6)*1080 =
		// 1080.
		写真の追加(no - 1);
		写真の追加(no + 1);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawColor(Color.BLACK);

		// 前後の写真は画面の外にあり、スワイプ中に指と一緒に入ってくる
		for (PhotoDataThread photoDataThread : photoDataThreads)
		{
			if (photoDataThread.写真 == null)
				continue;

			// During a drag of -300 the shown photo is drawn at -300 and the next one at 780, so
			// it slides in with the finger.
			float x = photoDataThread.px + 移動量X;
			canvas.drawBitmap(photoDataThread.写真, null,
					new RectF(x, photoDataThread.py, x + photoDataThread.width, photoDataThread.py + photoDataThread.height), paint);
			// Only the shown photo gets its size label, placed at the bottom left with a margin of
			// half the text size.
			if (photoDataThread.no == Hensu.表示中の写真の番号)
			{
				float 余白 = paint文字.getTextSize() / 2;
				canvas.drawText(photoDataThread.写真のファイルサイズ, 余白, Hensu.画面の高さ - 余白, paint文字);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				タッチ開始X = event.getX();
				タッチ開始Y = event.getY();
				移動量X = 0;
				return true;

			case MotionEvent.ACTION_MOVE:
				移動量X = event.getX() - タッチ開始X;
				invalidate();
				return true;

			case MotionEvent.ACTION_UP:
				移動量X = event.getX() - タッチ開始X;
				// A touch that moves less than the slop on both axes counts as a tap. Otherwise
				// the drag must pass a quarter of the width (270 px at 1080) and there must be a
				// photo on that side. If not, the offset is dropped and the photo snaps back.
				int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
				if (Math.abs(移動量X) < slop && Math.abs(event.getY() - タッチ開始Y) < slop)
				{
					// タップで削除・名前の変更ダイアログ
					移動量X = 0;
					performClick();
				} else if (移動量X < -Hensu.画面の幅 / 4 && Hensu.表示中の写真の番号 < photoActivity.full_file_names_list.size() - 1)
				{
					// 左へスワイプで次の写真
					表示する写真の変更(Hensu.表示中の写真の番号 + 1);
				} else if (移動量X > Hensu.画面の幅 / 4 && Hensu.表示中の写真の番号 > 0)
				{
					// 右へスワイプで前の写真
					表示する写真の変更(Hensu.表示中の写真の番号 - 1);
				}
				// Reset for every outcome, so the new shown photo is drawn at its own px of 0.
				移動量X = 0;
				invalidate();
				return true;

			// A cancelled gesture only snaps back and never changes the photo.
			case MotionEvent.ACTION_CANCEL:
				移動量X = 0;
				invalidate();
				return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick()
	{
		super.performClick();
		// Opens the delete and rename dialog for the name at the current index.
		new PhotoFileDeleteRenamelDialog(photoActivity, photoActivity.full_file_names_list.get(Hensu.表示中の写真の番号)).show();
		return true;
	}

	//表示中の写真を削除して、次の写真（最後の写真の時は前の写真）を表示する。写真が無くなれば終了する。
	public void 削除実行_delete()
	{
		ArrayList<String> full_file_names_list = photoActivity.full_file_names_list;
		// The file is deleted through the activity before the list is touched.
		photoActivity.ファイルの削除(full_file_names_list.get(Hensu.表示中の写真の番号));

		if (full_file_names_list.size() == 1)
		{
			// onPauseが番号でリストを読むので、リストはそのままで終了する
			photoActivity.終了();
			return;
		}
		full_file_names_list.remove(Hensu.表示中の写真の番号);
		// Removing the last photo, for example index 3 of 4, leaves 3 names, so the index steps
		// back to 2; otherwise the same index now holds the following photo.
		if (Hensu.表示中の写真の番号 == full_file_names_list.size())
			Hensu.表示中の写真の番号--;
		// Keeps the static name in step with the index before the reload.
		Hensu.表示中の写真のフルファイル名 = full_file_names_list.get(Hensu.表示中の写真の番号);
		写真の読み込み();
	}
}
