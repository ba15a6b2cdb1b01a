/*
 * Feeds a FragmentStatePagerAdapter with one GamesCarouselPageFragment per HomeGame, each built
 * from the game's code. updateDataSet rebuilds the whole page list and notifies the pager. Because
 * getItemPosition returns POSITION_NONE, the pager drops existing pages and asks getItem again.
 * Page clicks travel from each fragment's callback to this adapter's Callback, carrying the page
 * index captured at build time. The Callback field is read at click time, so setCallback may come
 * before or after updateDataSet.
 */
package co.zalmera.home.view.gamescarousel;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import co.zalmera.provider.database.greendao.HomeGame;

import java.util.ArrayList;
import java.util.List;

public class GamesCarouselAdapter extends FragmentStatePagerAdapter {

    public interface Callback {
        void onPageClicked(int position);
    }

    private List<GamesCarouselPageFragment> fragmentList;
    private Callback callback;

    public GamesCarouselAdapter(@NonNull FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // A null list means no data, and getCount then returns 0.
        return fragmentList ==null ? null : fragmentList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // No page is kept: the pager replaces each one with the fragment of the current list.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragmentList ==null ? 0 : fragmentList.size();
    }

    /**
     * A null list leaves the pager with zero pages. An empty list leaves an empty, non-null list,
     * which also gives zero pages.
     */
    public void updateDataSet(@Nullable List<HomeGame> gameList) {
        if(gameList == null) {
            fragmentList = null;
            notifyDataSetChanged();
            return;
        }
        if(fragmentList == null) {
            fragmentList = new ArrayList<>();
        }
        else {
            // The same list object is emptied and reused, so fragments from the previous call are
            // gone before new ones are added.
            fragmentList.clear();
        }
        for(int i = 0; i< gameList.size(); i++) {
            // The index is copied into a final local so each anonymous callback keeps its own
            // value. With three games, clicks report 0, 1 and 2.
            final int pageIndex = i;
            GamesCarouselPageFragment gamesCarouselPageFragment = GamesCarouselPageFragment.newInstance(gameList.get(i).getCode());
            gamesCarouselPageFragment.setCallback(new GamesCarouselPageFragment.Callback() {
                @Override
                public void onFragmentClicked() {
                    if(callback!=null) {
                        callback.onPageClicked(pageIndex);
                    }
                }
            });
            fragmentList.add(gamesCarouselPageFragment);
        }
        notifyDataSetChanged();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
