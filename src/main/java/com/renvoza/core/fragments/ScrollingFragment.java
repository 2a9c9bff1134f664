/*
 * Base list fragment that links an AbsListView's scroll events and a paged loader's status to
 * shared UI. That UI is an empty-state block (text, loading view, reload button), a loading
 * footer, a QuickScroll bar, a host ScrollListener and a DeckActions activity. The shown
 * subclasses call bindEmptyView and set listView in onCreateView, then call updateFooter(0) before
 * any updateLoadingState, which maps a result code to empty-state visibility and footer state.
 * Padding comes from arguments read in onCreate, and a list state given through setSavedListState
 * is applied once in onActivityCreated.
 */
package com.renvoza.core.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.resources.ConfigResources;
import app.resources.Ids;
import app.resources.LayoutIds;
import app.ui.callbacks.DeckActions;
import app.ui.callbacks.MarkerInterface;
import app.ui.callbacks.ScrollListener;
import app.listview.ListViewAdapterHolder;

import com.andraskindler.quickscroll.QuickScroll;

public class ScrollingFragment extends AbstractContentFragment implements AbsListView.OnScrollListener, MarkerInterface {

    /**
     * Result code that updateLoadingState treats as a generic failure; subclasses also compare
     * result codes against it so that they skip appending data.
     */
    protected static final int LOADING_STATE_ERROR = 42;

    protected View emptyTextView;
    protected View emptyLoadingView;
    protected Button emptyReloadButton;

    protected View footerLoadingView;

    protected ListViewAdapterHolder pagingHelper;

    protected ListView listView;
    protected GridView gridView;
    protected QuickScroll quickScroll;

    /**
     * True only when both the tablet and landscape resource flags are set; while true, onScroll
     * does not forward events to host.
     */
    protected boolean isTabletLandscape;
    protected View fastScrollContainer;

    /**
     * Chosen in onAttach and cleared in onDetach; stays null if neither the activity nor the
     * parent fragment implements ScrollListener.
     */
    protected ScrollListener host;
    protected int paddingTop;
    protected int paddingSide;

    /**
     * First visible index from the previous onScroll call, compared with the new one to find the
     * scroll direction.
     */
    protected int lastFirstVisibleItem = 0;

    protected static final String ARG_PADDING_TOP = "ScrollingFragment.Args.ARG_PADDING_TOP";
    protected static final String ARG_PADDING_SIDE = "ScrollingFragment.Args.ARG_PADDING_SIDE";

    /**
     * Pending view state, applied and cleared in onActivityCreated by whichever of listView or
     * gridView exists.
     */
    protected Parcelable savedListState;
    /**
     * -1 means no position has been stored; the value is only kept and returned here.
     */
    protected int savedPosition = -1;

    public void setSavedListState(final Parcelable state) {
        this.savedListState = state;
    }

    /**
     * Does nothing until bindEmptyView has found both the text view and the loading view, and
     * codes not listed in the switch change nothing. Each handled case hides the loading view and
     * settles the footer.
     */
    protected void updateLoadingState(final int sourceState) {
        if (emptyTextView == null || emptyLoadingView == null)
            return;
        switch (sourceState) {
            case 2:
                Log.d(getClass().getName(), "No more data");
                emptyTextView.setVisibility(View.VISIBLE);
                emptyReloadButton.setVisibility(View.GONE);
                emptyLoadingView.setVisibility(View.GONE);
                updateFooter(2);
                break;
            // 504 and LOADING_STATE_ERROR both show the reload button instead of the empty
            // text, so the user can retry.
            case 504:
                Log.d(getClass().getName(), "Time out");
                emptyTextView.setVisibility(View.GONE);
                emptyReloadButton.setVisibility(View.VISIBLE);
                emptyLoadingView.setVisibility(View.GONE);
                updateFooter(2);
                break;
            case LOADING_STATE_ERROR:
                Log.d(getClass().getName(), "Random Error");
                emptyTextView.setVisibility(View.GONE);
                emptyReloadButton.setVisibility(View.VISIBLE);
                emptyLoadingView.setVisibility(View.GONE);
                updateFooter(2);
                break;
            // Codes 0 and 1 show the empty text and make the loading view INVISIBLE, which keeps
            // its layout space, unlike the GONE used above. The two codes differ only in the
            // footer: 0 hides it and 1 shows it.
            case 0:
            case 1:
                emptyTextView.setVisibility(View.VISIBLE);
                emptyReloadButton.setVisibility(View.GONE);
                emptyLoadingView.setVisibility(View.INVISIBLE);
                if (sourceState == 0) {
                    updateFooter(2);
                    break;
                }
                updateFooter(1);
                break;
        }
    }

    public void setSavedPosition(int savedPosition) {
        this.savedPosition = savedPosition;
    }

    public ListView getListView() {
        return listView;
    }

    public int getSavedPosition() {
        return savedPosition;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is tried first and the state is cleared after use, so the grid restores it only
        // when listView is null.
        if (savedListState != null && listView != null) {
            listView.onRestoreInstanceState(savedListState);
            savedListState = null;
        }
        if (savedListState != null && gridView != null) {
            gridView.onRestoreInstanceState(savedListState);
            savedListState = null;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The parent fragment check runs second, so when both the activity and the parent fragment
        // implement ScrollListener, the parent fragment becomes the host.
        if (activity instanceof ScrollListener) {
            host = (ScrollListener) activity;
        }
        if (getParentFragment() instanceof ScrollListener) {
            host = (ScrollListener) getParentFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both boolean resources must be true. getArguments must be non-null here, as the
        // subclasses' newInstance methods ensure, and a missing padding key defaults to 0.
        isTabletLandscape = getActivity().getResources().getBoolean(ConfigResources.isTablet)
                && getResources().getBoolean(ConfigResources.isLandscape);
        paddingTop = getArguments().getInt(ARG_PADDING_TOP, 0);
        paddingSide = getArguments().getInt(ARG_PADDING_SIDE, 0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Counterpart of onResume: pagingHelper is hidden there and shown again here. It stays
        // null when a subclass never created one.
        if (pagingHelper != null)
            pagingHelper.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pagingHelper != null)
            pagingHelper.hide();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The host gets the pixel top of the first attached child as the scroll offset; the call
        // is skipped when no children are laid out, because getChildAt(0) would be null.
        if (host != null && view.getChildCount() > 0) {
            if (!isTabletLandscape) {
                host.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, view.getChildAt(0).getTop(), this);
            }
        }
        if (quickScroll != null) {
            quickScroll.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Direction check on the first visible index: moving from 5 to 3 calls onDeckTurn, moving
        // from 3 to 5 calls onDeckEnable, and an unchanged index calls neither.
        if (getActivity() instanceof DeckActions) {
            if (lastFirstVisibleItem != firstVisibleItem) {
                if (lastFirstVisibleItem > firstVisibleItem) {
                    ((DeckActions) getActivity()).onDeckTurn();
                } else if (lastFirstVisibleItem < firstVisibleItem) {
                    ((DeckActions) getActivity()).onDeckEnable();
                }
            }
        }
        // Updated on every call, even when the activity is not a DeckActions, so the direction is
        // always measured from the last event.
        lastFirstVisibleItem = firstVisibleItem;
    }

    /**
     * Empty here; both shown subclasses override it.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Views are looked up inside the given root, and any of them may be null if the layout lacks
     * it. The text view must be a TextView for the label to be set.
     */
    protected void bindEmptyView(final View view, final String noResultText) {
        emptyTextView = view.findViewById(Ids.empty_text_view);
        if (emptyTextView != null) {
            ((TextView) emptyTextView).setText(noResultText);
        }
        emptyLoadingView = view.findViewById(Ids.empty_loading_view);
        emptyReloadButton = (Button) view.findViewById(Ids.empty_reload_button);
    }

    // 0 adds the loading footer, 1 shows it, 2 hides it
    protected void updateFooter(int footerState) {
        // States 1 and 2 only toggle footerLoadingView and do nothing until state 0 has created
        // it. State 0 does nothing without a listView.
        switch (footerState) {
            case 0:
                if (listView != null) {
                    //noinspection InflateParams
                    View loadingFooter = getActivity().getLayoutInflater().inflate(LayoutIds.library_loading_footer, null, false);
                    footerLoadingView = loadingFooter.findViewById(Ids.footer_loading_view);
                    listView.addFooterView(loadingFooter);
                }
                break;
            case 1:
                if (footerLoadingView != null) {
                    footerLoadingView.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (footerLoadingView != null) {
                    footerLoadingView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
