/*
 * Shows promotions in two panes: a ListView of keyword types and a paged RecyclerView of promotion
 * rows that ends in a footer row. getList posts the current page, select, sort, keyword and
 * keytype through YPromotion. On the UI thread it then replaces mListPromotion (page 1) or appends
 * to it (later pages). Scrolling to the end raises page and calls getList again, while choosing a
 * type or starting a search sends page 1. A query counter, raised on each page-1 request, lets
 * replies to an older request be dropped; getType refetches the type list on each resume.
 */
package com.pellania.hxd.promotion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellania.hxd.R;
import com.pellania.hxd.RecyclerItemClickListener;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.utils.YImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The paging fields (page, query, loading, scrollCount) are shared by the scroll listener, the
 * type click handler and getList's reply Runnable, and all three of those run on the UI thread.
 */
public class YBanksFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Created with the field so it exists before onCreateView; it reads mListPromotion directly
     * instead of keeping its own copy.
     */
    private MyAdapter3 adapter3 = new MyAdapter3();
    /**
     * Set when a next page is requested and cleared once the item count passes scrollCount; while
     * set, scrolling requests no further page.
     */
    private boolean loading=false;
    private ListView mListView;
    private ImageView mIVZD;
    public YBanksFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment YBanksFragment.
     */
    public static YBanksFragment newInstance(String param1, String param2) {
        YBanksFragment fragment = new YBanksFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            // With arguments, select takes param1 in place of its default "1", and it is sent as
            // the selected parameter of every list request.
            select = mParam1;
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because this runs on each resume, the type list is fetched again whenever the fragment
        // returns to the foreground, and its reply clears and refills mListType.
        getType();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ybanks, container, false);
        mListView = view.findViewById(R.id.listView1);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter3);
        // The footer is inflated against mRecyclerView for its layout params but not attached; the
        // adapter attaches it as its last row.
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.loadlayout,mRecyclerView, false);
        // Setting the footer raises getItemCount by one, so even an empty list has one row: the
        // footer at position 0.
        adapter3.setFooterView(footerView);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Each row gets a divider-height gap below it, painted in the divider colour.
        mRecyclerView.addItemDecoration(new SimpleDividerDecoration(getActivity()));
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks on the footer row land at position mListPromotion.size() and are ignored here,
                // because the footer has no entity behind it.
                if (position < mListPromotion.size()) {
                    Intent intent = new Intent(getActivity(), YPromotionDetailActivity.class);
                    // The promotion's id goes to the detail screen under the "newsid" extra.
                    intent.putExtra("newsid", mListPromotion.get(position).id);
                    startActivity(intent);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Worked example: 10 rows plus the footer give totalItemCount 11; with the first
                // visible position 5 and 6 children on screen, 5 + 6 >= 11, so the next page is
                // requested and scrollCount becomes 11.
                visibleItemCount = mLayoutManager.getChildCount();

                totalItemCount = mLayoutManager.getItemCount();

                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                if (!loading) {

                    if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount) {

                        loading = true;
                        scrollCount = totalItemCount;
                                // reached the end of the list: load the next page

                                page++;
                                // page is incremented before the request, and a search keyword
                                // sent while scrolling is kept for every following page without
                                // restarting at page 1.
                                getList(keyword);

                    }

                }

                // When the next page's rows arrive the count grows past scrollCount (for example
                // 21 > 11) and loading clears. After a type change scrollCount is 0, so any
                // non-empty count clears it.
                if (totalItemCount > scrollCount) {

                    loading = false;//here it will be false and next time the if (loading == false) condition will be true

                }

                // The jump-to-top image shows from the third position on (first visible position 2
                // or more) and is hidden for positions 0 and 1.
                if (pastVisiblesItems > 1) mIVZD.setVisibility(View.VISIBLE);
                else mIVZD.setVisibility(View.INVISIBLE);


            }

        });
        // The tab bar and search view are looked up through the activity, not through this
        // fragment's view; mTab's second tab gets the bank count in getList's reply.
        mTab = getActivity().findViewById(R.id.tabLayout);
        mSearchView = getActivity().findViewById(R.id.searchView);
        mIVZD = view.findViewById(R.id.imageView10);
        mIVZD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first row without a smooth scroll.
                mRecyclerView.scrollToPosition(0);
            }
        });

        // ArrayAdapter keeps the very mListType instance it is given, so getType's clear and
        // addAll on that list show up after notifyDataSetChanged.
        adapter = new MyAdapter(getContext(), R.layout.jifen_list_item, mListType);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is recorded as selected and the ListView redrawn, so getView moves the
                // highlight to the tapped type.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetInvalidated();
                // Choosing a type restarts paging; page 1 makes the callback clear mListPromotion before
                // adding rows.
                page = 1;
                scrollCount = 0;
                // keytype is set before the request so that it is sent. The empty keyword keeps
                // getList from taking its search branch, which would reset the selection to the
                // first type; it also drops any earlier search keyword.
                keytype = mListType.get(position).id;
                getList("");
            }
        });
        // On a first creation this loads page 1 with the default keytype "0" and no keyword,
        // before any type has been chosen.
        getList("");

        return view;
    }

    /**
     * 1-based number of the page last requested; when the reply is applied, page 1 means the list
     * is replaced rather than extended.
     */
    private int page = 1;
    /**
     * Generation number of page-1 requests, compared against the value each request captured.
     */
    private int query;
    /**
     * Scroll metrics from the layout manager; scrollCount holds the item count at the moment the
     * last next page was requested.
     */
    int pastVisiblesItems,visibleItemCount,totalItemCount,scrollCount;
    private TabLayout mTab;
    private SearchView mSearchView;

    /**
     * Sets the page first, then loads; on page 1 a non-empty keyword starts a new search.
     */
    public void getList(String keyword,int page) {
        // Because page is set first, getList(word, 1) with a non-empty word takes the new-search
        // branch, while getList(word, 3) just asks for page 3 with that word.
        this.page = page;
        getList(keyword);
    }
    public void getList(String keyword) {

        // keyword must not be null, since the next check calls equals on it; storing it in the
        // field is what lets the scroll listener's getList(keyword) reuse it.
        this.keyword=keyword;
        // A new search (page 1 with a non-empty keyword) resets the selection to the first type
        // ("0" while the type list is still empty); later pages keep the search's type.
        if (page == 1 && !this.keyword.equals("")) {
            adapter.setSelectedPosition(0);
            adapter.notifyDataSetInvalidated();
            page=1;
            scrollCount=0;
            keytype = mListType.isEmpty() ? "0" : mListType.get(0).id;
        }
        // Each page-1 request starts a new query; replies to an older query are dropped below.
        if (page == 1) query++;
        // Later pages capture the current value without raising it. Example: type A's page 2 is
        // sent with query 3; picking type B raises query to 4, so A's reply sees 3 != 4 and is
        // ignored.
        final int reqQuery = query;
        // page travels as a string; select goes out as the selected parameter and sort is fixed at
        // "1".
        YPromotion.getInstance().getPromotionList(String.valueOf(page), select, sort, this.keyword, keytype, new YResultCallback() {
            @Override
            public void result(YResultBean bean) {
                // Once the fragment is detached getActivity() is null, and the reply is discarded
                // without touching any views.
                if (getActivity() == null) return;
                final YPromotionBean pro = (YPromotionBean) bean;
                // A failed request arrives with no data, so the list, the tab title and the footer
                // text stay as they were.
                if (pro.data != null && pro.data.getList() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A reply to an older query (for example a pending page of the type
                            // chosen before) is dropped, so it cannot replace the newer list.
                            if (reqQuery != query) return;
                            if (YBanksFragment.this.page == 1) mListPromotion.clear();
                            mListPromotion.addAll(pro.data.getList());
                            // The second tab (index 1) shows a fixed label followed by bank_num in
                            // parentheses, for example " (12)" when the server reports 12.
                            String title = "我的银行" + " (" + pro.data.bank_num + ")";
                            mTab.getTabAt(1).setText(title);

                             adapter3.notifyDataSetChanged();
                            // totalpage arrives as a string and is parsed here; a value that is
                            // not a number throws. Example: page 3 with totalpage "3" sets the
                            // footer to its end text, and page 2 of 3 sets the loading text.
                            if (YBanksFragment.this.page >= Integer.valueOf(pro.data.totalpage))
                                ((TextView) adapter3.mFooterView.findViewById(R.id.textView)).setText("我是有底线的");
                            else
                                ((TextView) adapter3.mFooterView.findViewById(R.id.textView)).setText("正在加载…");
                        }
                    });
                }
            }
        });
    }
    /**
     * select and sort are passed unchanged to each list request; sort is not changed anywhere in
     * this class.
     */
    private String select = "1";
    private String sort = "1";
    private MyAdapter adapter;
    /**
     * mListType is shared with MyAdapter; mListPromotion is shared with MyAdapter3 and the row
     * click handler.
     */
    private List<YPromotionEntity> mListType = new ArrayList<>();
    private List<YPromotionEntity> mListPromotion = new ArrayList<>();
    /**
     * Stays "0" until a type is tapped or a search picks the first type.
     */
    private String keytype = "0";
    private String keyword = "";

    private void getType() {
        YPromotion.getInstance().getKeytype(new YResultCallback() {
            @Override
            public void result(YResultBean bean) {
                super.result(bean);
                if (getActivity() == null) return;
                    // The list backs a ListView, so it changes and is notified on the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mListType.clear();
                            // Because the list is cleared before this check, a failed request
                            // (success other than "1") leaves the type pane empty.
                            if (bean.success.equals("1")) {
                                mListType.addAll(bean.data.getList());
                            }
                            // selectedPosition is not reset here, so the highlight stays on the
                            // same index even when the refetched types differ.
                            adapter.notifyDataSetChanged();

                        }
                    });
            }
        });
    }

    /**
     * Passes uri on only when a listener is set; otherwise nothing happens.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener on detach means onButtonPressed does nothing afterwards.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Reserves dividerHeight pixels below every item and paints a bar in that gap between
     * neighbouring visible items, spanning the width inside the horizontal padding.
     */
    class SimpleDividerDecoration extends RecyclerView.ItemDecoration {

        private Paint dividerPaint;
        private int dividerHeight;

        public SimpleDividerDecoration(Context context) {
            dividerPaint = new Paint();
            dividerPaint.setColor(context.getResources().getColor(R.color.listDevider));
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.divider_height);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            //分割线的高度
            outRect.bottom = dividerHeight;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            //获取RecyclerView中可见的子View的数量
            int childCount = parent.getChildCount();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            // Stopping at childCount - 1 leaves the last visible child without a painted bar,
            // though its gap is still reserved; for example 5 visible children get 4 bars.
            for (int i = 0; i < childCount - 1; i++) {
                View view = parent.getChildAt(i);
                // The bar starts at the child's bottom edge, exactly filling the gap
                // getItemOffsets reserved.
                float top = view.getBottom();
                float bottom = view.getBottom() + dividerHeight;
                //绘制分割线
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    /**
     * Renders each type as a single TextView row and highlights selectedPosition; the cast in
     * getView requires the row layout's root to be a TextView.
     */
    class MyAdapter extends ArrayAdapter<YPromotionEntity> {

        /**
         * Starts at 0, so the first type is highlighted before any tap.
         */
        private int selectedPosition = 0;// 选中的位置

        public MyAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<YPromotionEntity> objects) {
            super(context, resource, objects);
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // ArrayAdapter inflates or reuses the row and sets its text from toString(); the text
            // is replaced with the entity's name below.
            View view = super.getView(position, convertView, parent);
            YPromotionEntity promotionEntity = getItem(position);
            // Both branches set background, text colour and drawable because rows are recycled; a
            // reused row would otherwise keep the highlight of the row it last showed.
            if (selectedPosition == position) {
                view.setBackgroundResource(R.color.colorWhite);
                TextView textView = (TextView)view;
                textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.shuxian,0,0,0);
                textView.setTextColor(getResources().getColor(R.color.colorBlue2));
            } else {
                view.setBackgroundResource(R.color.colorGray3);
                TextView textView = (TextView)view;
                textView.setTextColor(getResources().getColor(R.color.colorTextBlack));
                textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
            ((TextView) view).setText(promotionEntity.name);
            return view;
        }
    }

    /**
     * ListView adapter over the list passed to its constructor; each row shows the bank name,
     * title and logo, and views are found once per row through a view holder.
     */
    class Myadapter2 extends BaseAdapter {

        class Viewholder {
            TextView tvBank;
            TextView tvTitle;
            TextView tvType;
            ImageView imgLogo;
            ImageView imgLogo2;
            TextView tvContent;
            TextView tvTimes;
        }

        private List<YPromotionEntity> list;

        public Myadapter2(List<YPromotionEntity> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem gives null and getItemId 0 for every position, so item data has to be read
            // from list.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Viewholder viewholder = null;
            View rootview;
            // A new row is inflated and its holder stored as the tag; a recycled row reads the
            // same holder back instead of looking views up again.
            if (convertView == null) {
                viewholder = new Viewholder();
                // 导入布局并赋值给convertview
                rootview = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_bank2, null);
                viewholder.tvBank = (TextView) rootview.findViewById(R.id.textView1);
                viewholder.tvTitle = (TextView) rootview.findViewById(R.id.textView2);
                viewholder.imgLogo = (ImageView) rootview.findViewById(R.id.imageView1);
                viewholder.imgLogo2 = (ImageView) rootview.findViewById(R.id.imageView2);

                rootview.setTag(viewholder);
            } else {
                rootview = convertView;
                viewholder = (Viewholder) rootview.getTag();
            }

            final YPromotionEntity promotion = list.get(position);
            // The logo string is handed to Glide as it is, unlike MyAdapter3, which passes it
            // through YImageUtil first; a null logo shows the local fallback image.
            if (promotion.logo != null) {
                Glide.with(getActivity()).load(promotion.logo).into(viewholder.imgLogo);
            }else{
                viewholder.imgLogo.setImageResource(R.mipmap.cbc);
            }
            viewholder.tvBank.setText(promotion.bankname);
            viewholder.tvTitle.setText(promotion.title);
            return rootview;
        }
    }

    /**
     * Recycler adapter over mListPromotion plus an optional footer that is always the last position.
     */
    class MyAdapter3 extends RecyclerView.Adapter<MyAdapter3.MyViewHolder> {

        /**
         * Two view types let the footer and the promotion rows use different holders.
         */
        public static final int TYPE_FOOTER = 1;
        public static final int TYPE_NORMAL = 2;
        /**
         * When set, one extra position at the end of the list shows this view.
         */
        private View mFooterView;

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The one footer view is reused for its holder, and only the last position requests
            // this type.
            if (mFooterView != null && viewType == TYPE_FOOTER) {
                return new MyViewHolder(mFooterView);
            }
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_bank2, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            // Example: 10 promotions plus the footer give a count of 11, so position 10 is the
            // footer and positions 0 to 9 are rows.
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }else {
                return TYPE_NORMAL;
            }
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            // The footer is not bound here; its text is set by getList's reply.
            if (getItemViewType(position) == TYPE_FOOTER) {
                return;
            }

            final YPromotionEntity promotion = mListPromotion.get(position);
            if (promotion.logo != null) {
                // The stored logo is turned into a loadable URL by YImageUtil before Glide fetches
                // it.
                String url = YImageUtil.getImageUrl(promotion.logo);
                Glide.with(getContext()).load(url).into(holder.imgLogo);
            }else{
                holder.imgLogo.setImageResource(R.mipmap.cbc);
            }
            // Hot and new badges use INVISIBLE and keep their space; the section mark uses GONE,
            // so it takes no space when hidden. Each flag counts only when it equals 1.
            if (promotion.ishot == 1) holder.imgLogo2.setVisibility(View.VISIBLE);
            else holder.imgLogo2.setVisibility(View.INVISIBLE);
            if (promotion.isnew == 1) holder.imgLogo3.setVisibility(View.VISIBLE);
            else holder.imgLogo3.setVisibility(View.INVISIBLE);
            if (promotion.sep == 1) holder.imgSection.setVisibility(View.VISIBLE);
            else holder.imgSection.setVisibility(View.GONE);
            holder.tvBank.setText(promotion.bankname);
            holder.tvTitle.setText(promotion.title);
        }

        /**
         * Sets the footer view shown as the last item of the list.
         * @param footerView
         */
        public void setFooterView(View footerView){
            this.mFooterView = footerView;
            // The footer's index is the last index after the count includes it; with an empty list
            // that is position 0.
            notifyItemInserted(getItemCount()-1);
        }

        @Override
        public int getItemCount() {
            int itemCount = mListPromotion.size();
            if (mFooterView != null){
                ++itemCount;
            }
            return itemCount;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView tvBank;
            TextView tvTitle;
            ImageView imgLogo;
            ImageView imgSection;
            ImageView imgLogo2;
            ImageView imgLogo3;

            public MyViewHolder(View itemView) {
                super(itemView);

                // The footer holder skips the lookups and its fields stay null, which is why
                // onBindViewHolder returns before using them for the footer.
                if (itemView == mFooterView) {
                    return;
                }

                tvBank = (TextView) itemView.findViewById(R.id.textView1);
                tvTitle = (TextView) itemView.findViewById(R.id.textView2);
                imgLogo = (ImageView) itemView.findViewById(R.id.imageView1);
                imgSection = (ImageView) itemView.findViewById(R.id.imageView);
                imgLogo2 = (ImageView) itemView.findViewById(R.id.imageView2);
                imgLogo3 = (ImageView) itemView.findViewById(R.id.imageView3);
            }

        }
    }
}
