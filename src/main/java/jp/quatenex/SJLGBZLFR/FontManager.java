/*
 * Renders text into an off-screen bitmap and uploads it as an OpenGL texture, with fonts held as
 * TextPaint objects addressed by integer handles. The constructor must run first, because it
 * stores the Context used for asset fonts and the flip matrix used at upload. A draw cycle is
 * Text_Prepare, which makes a transparent ARGB_4444 bitmap and canvas. Then any number of
 * Text_Draw calls wrap and draw lines into it. Text_Complete then flips the bitmap, sends it to
 * the texture bound in the current GL context and releases the bitmap. All state is static and
 * shared by every caller.
 */
package jp.quatenex.SJLGBZLFR;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLUtils;
import android.os.Build;
import android.text.TextPaint;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

// 폰트관리자
public class FontManager
{
	/**
	 * Used by Font_Init to load asset fonts, so a FontManager must be built before a custom font
	 * is requested.
	 */
	public static Context mContext;
	public static Matrix mMatrix = null;
	/**
	 * The index in this list is the font handle that Font_Init returns and Text_Draw takes as
	 * nPaint; freed slots hold null so other handles keep their positions.
	 */
	public static ArrayList<TextPaint> mTextPaints = new ArrayList<TextPaint>();
	/**
	 * Size of the most recent valid Text_Prepare.
	 */
	public static int mStrikeWidth;
	public static int mStrikeHeight;
	public static Bitmap mBitmap = null;
	public static Canvas mCanvas = null;
	
	//전역 생성자
	//<===============================
	public FontManager(Context context)
	{
		mContext = context;
		mMatrix = new Matrix();		
		// 비트맵을 상하 반전해서 텍스처로 올린다.
		mMatrix.setScale(1.f, -1.f);
	}
	//===============================>

	//폰트 메모리 관리
	//<===============================
	public static int Font_Init(int nFontType, String strFontPath, int nFontSize)
	{
		TextPaint pTextPaint = new TextPaint(Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		pTextPaint.setTextSize(nFontSize);
		pTextPaint.setARGB(0xFF, 0, 0, 0);

		// Types 0 to 4 pick a built-in typeface; any other value loads strFontPath from the app's
		// assets through mContext.
		switch(nFontType)
		{
		case 0 : pTextPaint.setTypeface(Typeface.DEFAULT); break;
		case 1 : pTextPaint.setTypeface(Typeface.DEFAULT_BOLD); break;
		case 2 : pTextPaint.setTypeface(Typeface.MONOSPACE); break;
		case 3 : pTextPaint.setTypeface(Typeface.SANS_SERIF); break;
		case 4 : pTextPaint.setTypeface(Typeface.SERIF); break;
		default : pTextPaint.setTypeface(Typeface.createFromAsset(mContext.getAssets(), strFontPath)); break;
		}

		pTextPaint.setStyle(Paint.Style.FILL);

		boolean bIsFound = false;
		int nPaint;
		for(nPaint = 0; nPaint < mTextPaints.size(); nPaint++)
		{
			TextPaint pFindPaint = mTextPaints.get(nPaint);
			if(pTextPaint == pFindPaint)
			{
				bIsFound = true;
				break;
			}
		}

		if(!bIsFound)
			if(!mTextPaints.add(pTextPaint)) return -1;

		// The new paint is last in the list, so its handle is size minus one; with two fonts
		// already loaded it gets 2.
		return mTextPaints.size()-1;
	}

	public static void Font_Free(int nPaint)
	{
		// Removing and then inserting null at the same index keeps the list length and every other
		// handle unchanged.
		mTextPaints.remove(nPaint);
		mTextPaints.add(nPaint, null);
	}
	//===============================>

	//텍스트 렌더링
	//<===============================
	public static void Text_Prepare(int nWidth, int nHeight)
	{
		if(nWidth > 0 && nHeight > 0)
		{
			mBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_4444);
			// Text_Complete sets mCanvas to null, so a fresh canvas is built for each cycle;
			// otherwise the existing canvas is pointed at the new bitmap.
			if(mCanvas == null) mCanvas = new Canvas(mBitmap);
			mCanvas.setBitmap(mBitmap);
			// Clearing to fully transparent leaves only the drawn glyphs visible in the texture.
			mBitmap.eraseColor(0);

			mStrikeWidth = nWidth;
			mStrikeHeight = nHeight;
		}else
		{
			Log.e("[Birzzle]", "Text_Prepare Param Error[" + nWidth + "," + nHeight + "]");
		}
	}

	public static void Text_Draw(int posX, int posY, int nWidth, int nHeight, String strText, int nPaint, int nColor, int nFlags, int nAlign)
	{
		// Drawing only works between Text_Prepare and Text_Complete.
		if(mCanvas==null)
		{
			Log.v("[Birzzle]", "Text_Draw Error = [" + strText + "]");
			return;
		}
			
		int nYOffset = 0;
		posY += 2;

		// 일본 로케일에서는 2픽셀 더 내려서 그린다.
		{
			String strCountry = Locale.getDefault().getCountry();
			if (strCountry.compareTo("JP") == 0)
				posY += 2;
		}

		TextPaint pTextPaint = mTextPaints.get(nPaint);
		// Each newline-separated piece is wrapped on its own, and the returned offset carries over
		// so the pieces stack downward.
		String[] strSplit = strText.split("\n");
		
		//줄바뀜이 두개이상이면 문장을 잘라가며 그린다.
		if(strSplit.length > 1)
		{
			for(int i=0; i<strSplit.length; i++)
				nYOffset = Text_DrawAutoLineFeed(posX, posY, nWidth, strSplit[i], nColor, nAlign, pTextPaint, nYOffset);
		}else{
			
			Text_DrawAutoLineFeed(posX, posY, nWidth, strText, nColor, nAlign, pTextPaint, 0);
		}
	}

	/**
	 * Wraps one line to nWidth and draws it chunk by chunk at posY plus nYOffset, returning the
	 * offset below the last chunk for the next caller.
	 */
	private static int Text_DrawAutoLineFeed(int posX, int posY, int nWidth, String strText, int nColor, int nAlign, TextPaint pTextPaint, int nYOffset)
	{
		int nLetterHeight;
		
		// Line height is the ascent rounded up plus 2, e.g. an ascent of -18.3 gives 19 + 2 = 21;
		// before SDK 9 a zero ascent falls back to the text size.
		nLetterHeight = (int)Math.ceil(-pTextPaint.ascent());
		if(Build.VERSION.SDK_INT<9 && nLetterHeight == 0)
			nLetterHeight = (int)Math.ceil(pTextPaint.getTextSize());
		nLetterHeight += 2;
		
		int nX = 0;
		int nY = 0;
		int nMeasureText = 0;
		String strMeasureText = strText;
		nMeasureText = (int)Math.ceil(pTextPaint.measureText(strText));
		// An empty string becomes a space, so one blank line is still advanced.
		if(nMeasureText== 0) strMeasureText = " ";
		Rect _rc = new Rect();
		int nAdvance;
		do
		{
			// breakText gives how many characters fit in nWidth; 0 means the text is used up and
			// ends the loop.
			nAdvance = pTextPaint.breakText(strMeasureText, true, nWidth, null);
			if(nAdvance <= 0) break;

			//텍스트를 자름.
			String strCuttingText = strMeasureText.substring(0, nAdvance);
			//오려진 나머지텍스트
			strMeasureText = strMeasureText.substring(nAdvance);

			//텍스트 픽셀길이
			nMeasureText = (int)Math.ceil(pTextPaint.measureText(strCuttingText));

			//정렬 재끼는 부분
			switch(nAlign)
			{
			case 0:
				nX = posX;
				pTextPaint.setTextAlign(Paint.Align.LEFT);
				break;
			case 1:
				// Example: posX 10, nWidth 200 and a chunk 120 px wide give x = 10 + 40 = 50.
				nX = posX + (nWidth - nMeasureText)/2;	//중간으로 정렬
				pTextPaint.setTextAlign(Paint.Align.LEFT);
				break;
			case 2:
				nX = posX + nWidth - nMeasureText;
				pTextPaint.setTextAlign(Paint.Align.LEFT);
				break;
			}

			nY = posY + nLetterHeight;

	        // Only the low 24 bits of nColor are used and alpha is forced opaque; 0x336699 gives
	        // red 0x33, green 0x66, blue 0x99.
	        pTextPaint.setARGB(0xFF, (nColor>>16)&0xFF, ((nColor>>8)&0xFF), (nColor&0xFF));
	        mCanvas.drawText(strCuttingText, nX, nY + nYOffset, pTextPaint);
	        
	        // The bounds of the drawn chunk decide how far the next chunk moves down.
	        pTextPaint.getTextBounds(strCuttingText, 0, strCuttingText.length(), _rc);
			// 다음 줄 위치: SDK 14 이상에서는 최소 글자 높이만큼 내린다.
	        if (_rc.height() == 0)
	        	nYOffset += nLetterHeight;
	        else
	        {
		        if (Build.VERSION.SDK_INT >= 14)
		        {
		        	if (_rc.height() < nLetterHeight)
		        		nYOffset += nLetterHeight;
		        	else
		        		nYOffset += _rc.height();
		        }
		        else
		        	nYOffset += _rc.height();
	        }

		}while(nAdvance>0);
		
		return nYOffset;
	}

	public static void Text_Complete()
	{
		if(mBitmap != null)
		{
			// The flipped copy, not mBitmap, is uploaded at mip level 0 to the texture bound on
			// the calling GL thread.
			Bitmap bitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), mMatrix, false);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

			// With canvas and bitmap cleared, Text_Draw only logs and returns until the next
			// Text_Prepare.
			mCanvas = null;
			bitmap.recycle();
			mBitmap.recycle();
			mBitmap = null;
		}
	}
	//===============================>
}
