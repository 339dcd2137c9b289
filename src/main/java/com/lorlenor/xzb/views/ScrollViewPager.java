/*
 * A ViewPager for use inside another scrolling parent that decides, gesture by gesture, whether
 * the parent may take over the touch stream. On down it records the start x and blocks parent
 * interception. On up or cancel it lifts the block. On move it lifts the block only when the drag
 * would run past an end page. Every case still ends in the normal ViewPager interception.
 */
package com.lorlenor.xzb.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollViewPager extends ViewPager{
	
	float startX;
	
	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	  	public boolean onInterceptTouchEvent(MotionEvent event) {
	 
	  		int action = event.getAction();
	  		switch (action) {

	  		  case MotionEvent.ACTION_DOWN:
	  			    //如果此时按下则，事件传递给父View处理，防止父View拦截此事件
	  				startX = event.getX();
	  				getParent().requestDisallowInterceptTouchEvent(true);
                    break;

	  		  case MotionEvent.ACTION_UP:
	  		  case MotionEvent.ACTION_CANCEL:
	  		      //恢复父类View的事件拦截
	  		      getParent().requestDisallowInterceptTouchEvent(false);
	   		      break;
	               
	  		  case MotionEvent.ACTION_MOVE:
	  		    //如果手指向右移动，且当前项为第一项则交给父类处理事件，如果向左移动，且当前项为最后一项，也交给父类处理，
	  		    //先判断手指移动的方向，向右，或者还是向左
	  			  if(startX == event.getX()){
	  				  //如果此时没有偏移则丢给父类来做
	  				  if (getCurrentItem() == 0 || getCurrentItem() == getAdapter().getCount() - 1) {
	  	  		    	getParent().requestDisallowInterceptTouchEvent(false);
	  		          }
	  				  break;
	  			   } 
	  			  // The finger moved left, toward the next page: only on the last page, index
	  			  // getCount()-1, is the parent allowed to take the gesture.
	  			  if(startX > event.getX()){
	  				 if (getCurrentItem() == getAdapter().getCount()-1) {
		  		    		getParent().requestDisallowInterceptTouchEvent(false);
		  		         }
	  				  break;
	  			   }
	  			  if(startX < event.getX()){
	  				  if (getCurrentItem() == 0) {
	  		    			getParent().requestDisallowInterceptTouchEvent(false);
	  		          }
	  				   break;
	  			    }
	  			  
	  			  //在其他状态下,请求父类不拦截窗口事件
	  			  getParent().requestDisallowInterceptTouchEvent(true);
	  		       break;


	  		default:
	  			break;
	  		}
			return super.onInterceptTouchEvent(event);
	 
	  	}

}
