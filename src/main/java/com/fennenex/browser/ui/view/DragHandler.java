package com.fennenex.browser.ui.view;

import android.os.Handler;
import android.view.DragEvent;
import android.view.View;

import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.analytics.LocalyticsManager;
import com.fennenex.browser.utils.ThreadUtils;
import com.fennenex.browser.quickstartentry.QuickNav;
import com.fennenex.browser.quickstartentry.QuickStartManager;
import com.fennenex.browser.ui.view.interfaces.GetQuickNav;

import java.util.LinkedList;
import java.util.List;

/**
 * One listener is shared by all the container's children. The drag state lives in the container's
 * fields.
 */
class DragHandler implements View.OnDragListener {
	
	final QuickStartContainer container;
	private Handler handler;

	DragHandler(final QuickStartContainer container) {
	    this.container = container;
        handler = new Handler();
    }

	@Override
	public boolean onDrag(View v, DragEvent ev) {
		//Only handle drag events if the local state is a valid view
		if(ev.getLocalState() instanceof View)
		{
			// Events whose local state is not a View fall through and return false.
			switch(ev.getAction())
			{
			//Start dragging
			case DragEvent.ACTION_DRAG_STARTED:
				//Verify that this is a url drag
				if(ev.getClipDescription().getLabel().equals("url"))
				{
					container.dropIndex = -1;
					container.isHandlingDrag = true;
					return true;
				}
				else
				{
					return false;
				}
				//Stop dragging
			case DragEvent.ACTION_DRAG_ENDED:
				if(container.isHandlingDrag)
				{
					View view = (View)ev.getLocalState();
					
					final int pickUpIndex = container.indexOfChild(view);
					
					//If there's a drop index, update the display order of the affected QuickNavs and save them
					if(container.dropIndex != -1)
					{
						// Display orders are set from child indices. Moving forward from 1 to
						// 4 gives order 1 the value 4, and orders 2 to 4 become 1 to 3. Moving
						// backward does the reverse.
						final boolean forward = pickUpIndex < container.dropIndex;
						final int min = Math.min(container.dropIndex, pickUpIndex);
						final int max = Math.max(container.dropIndex, pickUpIndex);
						
						List<QuickNav> editedEntries = new LinkedList<QuickNav>();
						for(int i = min; i <= max; i++)
						{
							GetQuickNav quickNav = (GetQuickNav)container.getChildAt(i);
							
							if(quickNav == null || quickNav.getQuickNav() == null)
								continue;
							
							final QuickNav quick2Edit = quickNav.getQuickNav();
							
							if(forward && i == min)
							{
								quick2Edit.setDisplayOrder(max);
							}
							else if(!forward && i == max)
							{
								quick2Edit.setDisplayOrder(min);
							}
							else
							{
								//Else we're completely within the bounds, so we should just reorder this row by one
								//unit (increasing or decreasing)
								if(forward)
									quick2Edit.setDisplayOrder(i - 1);
								else
									quick2Edit.setDisplayOrder(i + 1);
							}
							
							editedEntries.add(quick2Edit);
						}

                        // The count arrives asynchronously, so the reorder analytics may be sent
                        // after updateEntries.
                        QuickStartManager.getInstance(container.getContext()).getCount(new ThreadUtils.ReceiveListener<Integer>() {
                            @Override
                            public void onReceive(Integer data) {
                                LocalyticsManager.getInstance(container.getContext()).favorites("Reordered", null, null, data);
                                AnalyticsModel modelFavorites = Analytics.EVENT_FAVORITES.createEvent("Reordered", null, null, String.valueOf(data));
                                AnalyticsManager.getInstance(container.getContext()).addTestEvent(modelFavorites);
                            }
                        });

						QuickStartManager.getInstance(container.getContext()).updateEntries(editedEntries);
					}
					
					if(pickUpIndex != -1)
					{
						//Cycle a runnable which moves the view to its drop position or resets the others
						view.post(new Runnable()
							{
								public void run()
								{
									if(container.dropIndex != -1)
									{
										container.moveChildToIndex(view, container.dropIndex);
									}
									else
									{
										container.resetTranslations();
									}
									
									view.clearAnimation();
									view.setVisibility(View.VISIBLE);
								}
							});
					}
					
					container.isHandlingDrag = false;
				}
				return true;
				//Drag entered view
			case DragEvent.ACTION_DRAG_ENTERED:
				if(container != v)
				{
					if(v instanceof GetQuickNav)
					{
						// A cell without a QuickNav accepts the drag but never becomes the drop
						// target.
						if(((GetQuickNav)v).getQuickNav() == null)
						{
							return true;
						}
					}
					
					// Entering a cell clears maybeUnwinding, so a new exit can post another
					// unwind.
					container.maybeUnwinding = false;
					
					container.dropIndex = container.indexOfChild(v);
					container.animateShuffle((View)ev.getLocalState(), container.dropIndex);
				}
				return true;
				//Drag Exited
			case DragEvent.ACTION_DRAG_EXITED:
				if(container != v)
				{
					// The flag lets only one unwind be pending at a time across consecutive exits.
					container.dropIndex = -1;
				
					if(!container.maybeUnwinding)
					{
						container.maybeUnwinding = true;
						handler.postDelayed(new UnwindRunnable(this), 1);
					}
				}
				return true;
				
				//Drop, should we do anything special?
			case DragEvent.ACTION_DROP:
			// Returning true keeps this view receiving the rest of the drag events.
			case DragEvent.ACTION_DRAG_LOCATION:
			default:
				return true;
			}
		}
		
		return false;
	}
}
