// Stand-in for Material's TabLayoutMediator adapter observer: the tabs follow the pager's pages.
package tabs;

import androidx.recyclerview.widget.RecyclerView;

public final class PagerAdapterObserver extends RecyclerView.AdapterDataObserver {
    private final TabLayoutMediator mediator;

    public PagerAdapterObserver(TabLayoutMediator mediator) {
        this.mediator = mediator;
    }

    @Override
    public void onChanged() {
        mediator.populateTabsFromPagerAdapter();
    }

    @Override
    public void onItemRangeChanged(int start, int count) {
        mediator.populateTabsFromPagerAdapter();
    }

    @Override
    public void onItemRangeInserted(int start, int count) {
        mediator.populateTabsFromPagerAdapter();
    }

    @Override
    public void onItemRangeRemoved(int start, int count) {
        mediator.populateTabsFromPagerAdapter();
    }

    @Override
    public void onItemRangeMoved(int from, int to, int count) {
        mediator.populateTabsFromPagerAdapter();
    }
}
