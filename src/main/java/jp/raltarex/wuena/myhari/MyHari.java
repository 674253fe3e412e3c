/*
 * Simulates Buffon's needle experiment as a custom Android view. It drops random needles on a
 * square ruled with parallel lines and estimates π from how many of them cross a line. Touches
 * cycle the shared flag through start, stop and reset, and each touch invalidates the view. While
 * dropping, every onDraw call adds one needle, updates the crossing count, redraws all stored
 * needles and invalidates itself again, so the simulation advances one needle per frame until 2000
 * have been dropped. All state lives in the view's fields, which are read and written by onDraw
 * and onTouchEvent, both running on the UI thread.
 */
package jp.raltarex.wuena.myhari;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyHari extends View {
      /**
       * Loop counter kept as a field and shared by the border loop and the needle redraw loop in
       * onDraw.
       */
      int i;
      /**
       * Latest π estimate: total needles divided by crossing needles, or 0 while no needle has
       * crossed.
       */
      double pai;
      /**
       * Truncated integer endpoints of the needle being redrawn, in design-frame pixels before the
       * centering offset is added.
       */
      int px1,px2,py1,py2;
      int yy;
      /**
       * Mode driven by touches: 0 is idle or just reset, 1 drops a needle each frame, and 2 is
       * stopped. onDraw also forces 2 once the needle limit is passed.
       */
      int flag=0; 
      /**
       * k is the number of needles dropped and the index of the newest one, and sum counts those
       * that crossed a line. With N at 1999, the last frame that adds a needle raises k to 2000
       * and then sets flag to 2.
       */
      int N=1999,sum=0,k=0;
      /**
       * Endpoints per needle in design coordinates, indexed 1 through k. Index 0 is never written,
       * and a length of 2001 holds indices up to the maximum k of 2000.
       */
      double x1[]=new double[2001];
      double y1[]=new double[2001];
      double x2[]=new double[2001];
      double y2[]=new double[2001];
	   /**
	    * The three constructors only forward to View, covering creation from code and inflation
	    * from a layout with or without a default style attribute.
	    */
	   public MyHari(Context context){
	      super(context);
	   }
   public MyHari(Context context, AttributeSet attrs){
      super(context, attrs);
   }
   public MyHari(Context context, AttributeSet attrs, int defStyleAttr){
      super(context, attrs, defStyleAttr);
   }
    @Override
    protected void onDraw(Canvas canvas){
          super.onDraw(canvas);
          // Everything is painted from scratch each frame, which is why the loop below redraws
          // every stored needle rather than only the newest one.
          canvas.drawColor(Color.WHITE);
          Paint paint=new Paint();    
          paint.setColor(Color.BLUE);  
          paint.setAlpha(50);
          // Every coordinate adds getWidth()/2-240 and getHeight()/2-343, which centers a fixed
          // 480 by 686 layout in the view. On a 1080 by 1920 view the offsets are 300 and 617, so
          // this translucent panel spans x 310 to 770.
          canvas.drawRect(this.getWidth()/2-240+10, this.getHeight()/2-343+10,this.getWidth()/2-240+470, this.getHeight()/2-343+675, paint);
          paint.setAlpha(10000);
      	  paint.setColor(Color.BLUE);
          // Two passes, with the ends moved inward by i, draw each side of the panel border twice
          // one pixel apart, giving a two-pixel outline.
          for(i=0;i<2;i++){
        	  canvas.drawLine(this.getWidth()/2-240+10+i, this.getHeight()/2-343+10+i, this.getWidth()/2-240+10+i, this.getHeight()/2-343+675-i, paint);
        	  canvas.drawLine(this.getWidth()/2-240+10+i, this.getHeight()/2-343+675-i, this.getWidth()/2-240+470-i, this.getHeight()/2-343+675-i, paint);
        	  canvas.drawLine(this.getWidth()/2-240+470-i, this.getHeight()/2-343+675-i, this.getWidth()/2-240+470-i, this.getHeight()/2-343+10+i, paint);
        	  canvas.drawLine(this.getWidth()/2-240+470-i, this.getHeight()/2-343+10+i, this.getWidth()/2-240+10+i, this.getHeight()/2-343+10+i, paint);}
		  paint.setColor(Color.BLACK);
	      // A black square with a white square one pixel smaller on top leaves a one-pixel black
	      // frame around the drop area, x 90 to 390 and y 100 to 400.
	      canvas.drawRect(this.getWidth()/2-240+90,this.getHeight()/2-343+100,this.getWidth()/2-240+390,this.getHeight()/2-343+400,paint);
	      paint.setColor(Color.WHITE);
	      canvas.drawRect(this.getWidth()/2-240+91,this.getHeight()/2-343+101,this.getWidth()/2-240+389,this.getHeight()/2-343+399,paint);
	      paint.setColor(Color.BLACK);
          // Draws the parallel lines at y 150, 200, 250, 300 and 350, 50 apart. The crossing tests
          // below hard-code these same five values, so moving a line means changing them too.
          for(yy=150;yy<=350;yy=yy+50)
	        canvas.drawLine(this.getWidth()/2-240+90,this.getHeight()/2-343+yy,this.getWidth()/2-240+390,this.getHeight()/2-343+yy,paint);
      	  paint.setColor(Color.BLUE);
          paint.setTextSize(25.0f); 
          canvas.drawText("【ビュホンの針】",this.getWidth()/2-240+150-24+20,this.getHeight()/2-343+60,paint);
	      paint.setColor(Color.BLACK);
	      paint.setTextSize(18.0f); 
	      paint.setColor(Color.BLACK);
	      paint.setTextSize(19.0f); 
	      canvas.drawText("※画面をタッチすると針を自動でまきます。", this.getWidth()/2-240+30,this.getHeight()/2-343+545,paint);
	      canvas.drawText("※もう一度タッチすると止まります。", this.getWidth()/2-240+30,this.getHeight()/2-343+570, paint);
	      canvas.drawText("※更にタッチすると初期化されます。", this.getWidth()/2-240+30,this.getHeight()/2-343+595, paint);
	      canvas.drawText("※画面が暗くなったらタイトルバーをタッチ！",this.getWidth()/2-240+30,this.getHeight()/2-343+620,paint);
	      // This check comes before k++ below, so the instructions show after start or reset until
	      // the first needle is counted.
	      if(k==0){
	    	  canvas.drawText("※ 平行線に交わった針は赤で、",this.getWidth()/2-240+100,this.getHeight()/2-343+120,paint);
	          canvas.drawText("　交わらなかった針は緑で表示",this.getWidth()/2-240+100,this.getHeight()/2-343+140,paint);
	          canvas.drawText("　します。",this.getWidth()/2-240+100,this.getHeight()/2-343+160,paint);
	          canvas.drawText("※ 「ばらまいた針の総数」を、",this.getWidth()/2-240+100,this.getHeight()/2-343+220,paint);
	          canvas.drawText("　「平行線に交わった針の本数」",this.getWidth()/2-240+100,this.getHeight()/2-343+240,paint);
	          canvas.drawText("　で割ると、円周率πになってい",this.getWidth()/2-240+100,this.getHeight()/2-343+260,paint);
	          canvas.drawText("　ることを観察してみましょう。",this.getWidth()/2-240+100,this.getHeight()/2-343+280,paint);
	          canvas.drawText("※ ただし、平行線の間隔は針の",this.getWidth()/2-240+100,this.getHeight()/2-343+370,paint);
	          canvas.drawText("　長さの２倍にしています。",this.getWidth()/2-240+100,this.getHeight()/2-343+390,paint);
	          }
	      paint.setColor(Color.BLUE);
	      paint.setTextSize(19.0f);
          canvas.drawText("Copyright(C) J.Doe 2019.11", this.getWidth()/2-240+110,this.getHeight()/2-343+640+10,paint); 
	      // drop one more needle at a random position and angle, and count it if it crosses a line
	      if(flag==1){
	      k++;
	      // Start points fall in x [115,365) and y [125,375). With a reach of 25, the far end
	      // stays within x [90,390) and y [100,400), the drawn square. The y range spans five full
	      // spacings around the lines, so the start point's distance to the nearest line is spread
	      // evenly over 0 to 25.
	      x1[k]=Math.random()*250+115;
	      y1[k]=Math.random()*250+125;
	      double angle=Math.random()*2*Math.PI;
	      // The needle length is 25 and the spacing is 50, so by Buffon's result a needle crosses
	      // with probability 2·25/(π·50) = 1/π. That is why k/sum approaches π.
	      x2[k]=x1[k]+Math.cos(angle)*25.0;
	      y2[k]=y1[k]+Math.sin(angle)*25.0;
	      // A needle's vertical extent is at most 25, less than the 50 spacing, so it can reach at
	      // most one line, and the else-if chain adding at most one per needle loses nothing. The
	      // strict tests catch a line between the ends, and the equality tests catch an end lying
	      // exactly on a line.
	      if(y1[k]>y2[k]){
	        if(y1[k]>150&&y2[k]<150)
	        	sum++;
	        else if(y1[k]>200&&y2[k]<200)
	        	sum++;
	        else if(y1[k]>250&&y2[k]<250)
	        	sum++;
	        else if(y1[k]>300&&y2[k]<300)
	        	sum++;
	        else if(y1[k]>350&&y2[k]<350)
	        	sum++;
	        else if(y1[k]==150||y2[k]==150)
	        	sum++;
	        else if(y1[k]==200||y2[k]==200)
	        	sum++;
	        else if(y1[k]==250||y2[k]==250)
	        	sum++;
	        else if(y1[k]==300||y2[k]==300)
	        	sum++;
	        else if(y1[k]==350||y2[k]==350)
	        	sum++;}
	      else if(y1[k]<y2[k]){
	        // Same tests with the ends in the opposite vertical order.
	        if(y1[k]<150&&y2[k]>150)
	        	sum++;
	        else if(y1[k]<200&&y2[k]>200)
	        	sum++;
	        else if(y1[k]<250&&y2[k]>250)
	        	sum++;
	        else if(y1[k]<300&&y2[k]>300)
	        	sum++;
	        else if(y1[k]<350&&y2[k]>350)
	        	sum++;
	        else if(y1[k]==150||y2[k]==150)
	        	sum++;
	        else if(y1[k]==200||y2[k]==200)
	        	sum++;
	        else if(y1[k]==250||y2[k]==250)
	        	sum++;
	        else if(y1[k]==300||y2[k]==300)
	        	sum++;
	        else if(y1[k]==350||y2[k]==350)
	        	sum++;}    	  
	      else if(y1[k]==y2[k]){
	    	// A horizontal needle counts only when it lies exactly on one of the lines.
	    	if(y1[k]==150||y1[k]==200||y1[k]==250||y1[k]==300||y1[k]==350)
	          sum++;}
	      }
          // Classification is recomputed from the stored doubles rather than saved, so these color
          // tests must match the counting tests above or the red needles will disagree with sum.
          for(i=1;i<=k;i++){
            // Coordinates are truncated to ints for drawing only; the crossing decisions use the
            // unrounded values.
            px1=(int)x1[i];
            py1=(int)y1[i];
            px2=(int)x2[i];
            py2=(int)y2[i];
      	    paint.setColor(Color.RED);
    	    if(y1[i]>y2[i]){
    	      if(y1[i]>150&&y2[i]<150){
    	      	canvas.drawLine(this.getWidth()/2-240+px1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2, this.getHeight()/2-343+py2, paint);
    	      	// Crossing needles are red and drawn twice, the second copy one pixel to the left,
    	      	// so they look thicker than the single green line of a miss.
    	      	canvas.drawLine(this.getWidth()/2-240+px1-1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2-1, this.getHeight()/2-343+py2, paint);}
    	      else if(y1[i]>200&&y2[i]<200){
    	        canvas.drawLine(this.getWidth()/2-240+px1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2, this.getHeight()/2-343+py2, paint);
    	        canvas.drawLine(this.getWidth()/2-240+px1-1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2-1, this.getHeight()/2-343+py2, paint);}
    	      else if(y1[i]>250&&y2[i]<250){
    	        canvas.drawLine(this.getWidth()/2-240+px1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2, this.getHeight()/2-343+py2, paint);
    	        canvas.drawLine(this.getWidth()/2-240+px1-1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2-1, this.getHeight()/2-343+py2, paint);}
    	      else if(y1[i]>300&&y2[i]<300){
    	        canvas.drawLine(this.getWidth()/2-240+px1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2, this.getHeight()/2-343+py2, paint);
    	        canvas.drawLine(this.getWidth()/2-240+px1-1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2-1, this.getHeight()/2-343+py2, paint);}
    	      else if(y1[i]>350&&y2[i]<350){
    	        canvas.drawLine(this.getWidth()/2-240+px1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2, this.getHeight()/2-343+py2, paint);
    	        canvas.drawLine(this.getWidth()/2-240+px1-1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2-1, this.getHeight()/2-343+py2, paint);}
    	      else if(y1[i]==150||y2[i]==150){
    	    	canvas.drawLine(this.getWidth()/2-240+px1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2, this.getHeight()/2-343+py2, paint);
    	        canvas.drawLine(this.getWidth()/2-240+px1-1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2-1, this.getHeight()/2-343+py2, paint);}
    	      else if(y1[i]==200||y2[i]==200){
    	    	canvas.drawLine(this.getWidth()/2-240+px1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2, this.getHeight()/2-343+py2, paint);
    	        canvas.drawLine(this.getWidth()/2-240+px1-1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2-1, this.getHeight()/2-343+py2, paint);}
    	      else if(y1[i]==250||y2[i]==250){
    	    	canvas.drawLine(this.getWidth()/2-240+px1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2, this.getHeight()/2-343+py2, paint);
    	        canvas.drawLine(this.getWidth()/2-240+px1-1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2-1, this.getHeight()/2-343+py2, paint);}
    	      else if(y1[i]==300||y2[i]==300){
    	    	canvas.drawLine(this.getWidth()/2-240+px1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2, this.getHeight()/2-343+py2, paint);
    	        canvas.drawLine(this.getWidth()/2-240+px1-1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2-1, this.getHeight()/2-343+py2, paint);}
    	      else if(y1[i]==350||y2[i]==350){
    	    	  canvas.drawLine(this.getWidth()/2-240+px1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2, this.getHeight()/2-343+py2, paint);
      	          canvas.drawLine(this.getWidth()/2-240+px1 - 1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2 - 1, this.getHeight()/2-343+py2, paint);}
    	      else{ 
    	        // Switches to green only for a needle that misses every line, then back to red.
    	        paint.setColor( Color.GREEN);
    	        canvas.drawLine(this.getWidth()/2-240+px1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2, this.getHeight()/2-343+py2, paint);
    	        paint.setColor(Color.RED);}}
    	    else if(y1[i]<y2[i]){
	          if(y1[i]<150&&y2[i]>150){
		      	canvas.drawLine(this.getWidth()/2-240+px1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2,this.getHeight()/2-343+py2, paint);
		      	canvas.drawLine(this.getWidth()/2-240+px1-1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2-1, this.getHeight()/2-343+py2, paint);}
		      else if(y1[i]<200&&y2[i]>200){
		        canvas.drawLine(this.getWidth()/2-240+px1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2, this.getHeight()/2-343+py2, paint);
		        canvas.drawLine(this.getWidth()/2-240+px1-1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2-1, this.getHeight()/2-343+py2, paint);}
		      else if(y1[i]<250&&y2[i]>250){
		        canvas.drawLine(this.getWidth()/2-240+px1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2, this.getHeight()/2-343+py2, paint);
		        canvas.drawLine(this.getWidth()/2-240+px1-1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2-1, this.getHeight()/2-343+py2, paint);}
		      else if(y1[i]<300&&y2[i]>300){
		    	canvas.drawLine(this.getWidth()/2-240+px1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2, this.getHeight()/2-343+py2, paint);
		        canvas.drawLine(this.getWidth()/2-240+px1-1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2-1, this.getHeight()/2-343+py2, paint);}
		      else if(y1[i]<350&&y2[i]>350){
		    	canvas.drawLine(this.getWidth()/2-240+px1, this.getHeight()/2-343+py1,this.getWidth()/2-240+px2,this.getHeight()/2-343+py2, paint);
		        canvas.drawLine(this.getWidth()/2-240+px1-1, this.getHeight()/2-343+py1,this.getWidth()/2-240+px2-1,this.getHeight()/2-343+py2, paint);}
		      else if(y1[i]==150||y2[i]==150){
		    	canvas.drawLine(this.getWidth()/2-240+px1, this.getHeight()/2-343+py1,this.getWidth()/2-240+px2,this.getHeight()/2-343+py2, paint);
		        canvas.drawLine(this.getWidth()/2-240+px1-1, this.getHeight()/2-343+py1,this.getWidth()/2-240+px2-1, this.getHeight()/2-343+py2, paint);}
		      else if(y1[i]==200||y2[i]==200){
		    	canvas.drawLine(this.getWidth()/2-240+px1, this.getHeight()/2-343+py1,this.getWidth()/2-240+px2,this.getHeight()/2-343+py2, paint);
		        canvas.drawLine(this.getWidth()/2-240+px1-1, this.getHeight()/2-343+py1,this.getWidth()/2-240+px2-1,this.getHeight()/2-343+py2, paint);}
		      else if(y1[i]==250||y2[i]==250){
		    	canvas.drawLine(this.getWidth()/2-240+px1, this.getHeight()/2-343+py1,this.getWidth()/2-240+px2,this.getHeight()/2-343+py2, paint);
		    	canvas.drawLine(this.getWidth()/2-240+px1-1,this.getHeight()/2-343+py1,this.getWidth()/2-240+px2-1,this.getHeight()/2-343+py2, paint);}
		      else if(y1[i]==300||y2[i]==300){
		    	canvas.drawLine(this.getWidth()/2-240+px1, this.getHeight()/2-343+py1, this.getWidth()/2-240+px2,this.getHeight()/2-343+py2, paint);
		    	canvas.drawLine(this.getWidth()/2-240+px1-1,this.getHeight()/2-343+py1, this.getWidth()/2-240+px2-1,this.getHeight()/2-343+py2, paint);}
		      else if(y1[i]==350||y2[i]==350){
		    	canvas.drawLine(this.getWidth()/2-240+px1, this.getHeight()/2-343+py1,this.getWidth()/2-240+px2,this.getHeight()/2-343+py2, paint);
		        canvas.drawLine(this.getWidth()/2-240+px1-1,this.getHeight()/2-343+py1, this.getWidth()/2-240+px2-1, this.getHeight() / 2 - 343 + py2, paint);}
		      else{
		        paint.setColor( Color.GREEN);
		  	  	canvas.drawLine(this.getWidth()/2-240+px1,this.getHeight()/2-343+py1,this.getWidth()/2-240+px2,this.getHeight() / 2 - 343 + py2, paint);
		        paint.setColor(Color.RED);}}
		    else if(y1[i]==y2[i]){
	          // For a horizontal needle the second red copy goes one pixel up instead, since a
	          // sideways shift would overlap the first copy.
	          if(y1[i]!=150&&y1[i]!=200&&y1[i]!=250&&y1[i]!=300&&y1[i]!=350){
	        	paint.setColor( Color.GREEN);
		  	    canvas.drawLine(this.getWidth()/2-240+px1,this.getHeight()/2-343+py1,this.getWidth()/2-240+px2,this.getHeight()/2-343+py2, paint);
		  	    paint.setColor(Color.RED);}
	          else{
	        	canvas.drawLine(this.getWidth()/2-240+px1,this.getHeight() / 2 - 343+py1,this.getWidth()/2-240+px2,this.getHeight()/2-343+py2, paint);
	            canvas.drawLine(this.getWidth()/2-240+px1,this.getHeight() / 2 - 343+py1-1,this.getWidth()/2-240+px2,this.getHeight()/2-343+py2-1, paint);}}}
        // While sum is 0 the estimate shows 0 instead of dividing by zero. For example, 2000
        // needles with 637 crossings give 2000/637 ≈ 3.1397.
        if(sum!=0)
        	pai=k/(double)sum;
        else if(sum==0)
          pai=0;
      	paint.setColor(Color.BLUE);
        paint.setTextSize(25.0f);
        // Concatenating the double prints its full Java string form, with no rounding.
        canvas.drawText("円周率π＝"+pai,this.getWidth()/2-240+50,this.getHeight()/2-343+450,paint);
	    paint.setColor(Color.BLACK); 
	    paint.setTextSize(20.0f);
	    canvas.drawText("平行線に交わった針の本数＝"+sum+" 本",this.getWidth()/2-240+70,this.getHeight()/2-343+490,paint);
	    canvas.drawText("ばらまいた針の総数＝"+k+" 本",this.getWidth()/2-240+70,this.getHeight()/2-343+515,paint);
        // Each onDraw with flag 1 adds exactly one needle, so this re-invalidation is what animates
        // the drop, one needle per frame.
        if(k<=N&&flag==1)
	      this.invalidate();
        // Once the 2000th needle is added, flag 2 stops further drops, so indices never pass the
        // array end. The next touch then turns flag to 0 and resets.
        if(k>N)
          flag=2;}
    @Override
    public boolean onTouchEvent(MotionEvent event){
      // Each touch steps flag from 0 to 1 to 2 and back to 0, so successive touches start
      // dropping, stop, then reset. A touch after the automatic stop at 2000 goes straight to
      // reset.
      flag++;
      flag%=3;
      // Clearing k and sum on the move to 0 empties the drawing and brings back the instructions.
      // The stored coordinates stay, but are overwritten as k counts up again.
      if(flag==0){
        sum=0;
        k=0;}
      // Invalidation restarts the onDraw cycle when flag becomes 1, and otherwise repaints the
      // frozen or cleared state.
      this.invalidate();      
      // Returning false leaves the down event unconsumed, so the framework does not send this view
      // the rest of the gesture, and one tap advances flag once.
      return false;}}
