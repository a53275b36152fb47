/*
 * List adapter for followed posts: getView inflates or reuses a row through the Viewholder and
 * fills it from a YXPEntity, with up to three comma-separated thumbnails. Its action button
 * follows the poster, or in collect mode deletes the favourite. Either request then sends empty
 * message 0 to the optional handler and shows the server message on the main thread.
 */
package com.pellania.hxd.xp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pellania.hxd.R;
import com.pellania.hxd.YResultBean;
import com.pellania.hxd.YResultCallback;
import com.pellania.hxd.account.YUser;
import com.pellania.hxd.utils.GlideRoundTransform;
import com.pellania.hxd.utils.YImageUtil;

import java.util.List;

public class YGZAdapter extends BaseAdapter {
	private List<YXPBean.YXPEntity> list;
	private Context context;
	private boolean collect = false;
	Handler mHandler;

	/**
	 * With this constructor collect stays false and mHandler null, so the button always follows
	 * and no message is sent.
	 */
	public YGZAdapter(List<YXPBean.YXPEntity> list, Context context) {
		this.list = list;
		this.context = context;
	}

	public YGZAdapter(List<YXPBean.YXPEntity> list, Context context, boolean collect, Handler mHandler) {
		this.list = list;
		this.context = context;
		this.collect = collect;
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Rows read from the list field directly, so this returns no item object and getItemId is
	 * always 0.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v;
		Viewholder holder;
		// A new row caches all its child views in a Viewholder stored as the row's tag; a recycled
		// row gets them back from that tag.
		if (convertView == null) {
			holder = new Viewholder();
			v = LayoutInflater.from(context).inflate(R.layout.list_xp_item2, null);
			holder.imgLogo = (ImageView) v.findViewById(R.id.imageView);
			holder.img1 = (ImageView) v.findViewById(R.id.imageView1);
			holder.img2 = (ImageView) v.findViewById(R.id.imageView2);
			holder.img3 = (ImageView) v.findViewById(R.id.imageView3);

			holder.tvType = (TextView) v.findViewById(R.id.textView);
			holder.tvTimes = (TextView) v.findViewById(R.id.textView1);
			holder.tvGZ = (TextView) v.findViewById(R.id.textView2);
			holder.tvContent = (TextView) v.findViewById(R.id.textView5);
			holder.tvTitle = (TextView) v.findViewById(R.id.textView4);
			holder.tvNum = (TextView) v.findViewById(R.id.textView7);
			holder.tvComment = (TextView) v.findViewById(R.id.textView8);
			holder.ll = (LinearLayout) v.findViewById(R.id.linearLayout);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (Viewholder) v.getTag();

		}
		holder.tvGZ.setTag(position);//关注

		final YXPBean.YXPEntity article = list.get(position);

		// A null logo gets the placeholder image, so a recycled row never keeps another post's
		// logo.
		if (article.logo != null) {
			Glide.with(context).load(YImageUtil.getImageUrl(article.logo)).into(holder.imgLogo);
		} else {
			holder.imgLogo.setImageResource(R.mipmap.cbc);
		}

		if (article.thumbs != null && !article.thumbs.equals("")) {
			// Only the whole string is trimmed; for "a.jpg,b.jpg" the first two views load and the
			// third is cleared.
			String[] name = article.thumbs.trim().split(",");
			ImageView[] imgShow = new ImageView[]{holder.img1, holder.img2, holder.img3};
			if (name.length > 0) {
				holder.ll.setVisibility(View.VISIBLE);
				// 最多显示三张缩略图; the views left over are cleared of a recycled row's thumbnails.
				for (int i = 0; i < imgShow.length; i++) {
					if (i < name.length) {
						Glide.with(context).load(YImageUtil.getImageUrl(name[i]))
								.bitmapTransform(new GlideRoundTransform(context, 2))
								.into(imgShow[i]);
					} else {
						Glide.clear(imgShow[i]);
						imgShow[i].setImageDrawable(null);
					}
				}
			} else {
				holder.ll.setVisibility(View.GONE);
			}
		} else {
			holder.ll.setVisibility(View.GONE);
		}

		holder.tvTimes.setText(article.inputtime);
		if (article.is_guanzhu != null && article.is_guanzhu.equals("1")) {
			holder.tvGZ.setText("已关注");
		} else {
			holder.tvGZ.setText("关注");
		}
		holder.tvType.setText(article.name);
		holder.tvTitle.setText(article.title);
		holder.tvContent.setText(article.description);
		holder.tvNum.setText(article.fans_num);
		holder.tvComment.setText(article.reply);

		// In collect mode this replaces the follow label set just above.
		if (collect) {
			holder.tvGZ.setText("删除收藏");
		}

		holder.tvGZ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The article is captured when the row is bound, so a click acts on the post shown
				// in that row.
				if (!collect) {
					YUser.getInstance().guanzhu(article.poster_id, new YResultCallback() {
						@Override
						public void result(final YResultBean bean) {
							super.result(bean);
							if (mHandler != null) {
								mHandler.sendEmptyMessage(0);
							}
							// The callback may run on a thread without a looper, so the toast is
							// posted to the main thread.
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(context, bean.msg, Toast.LENGTH_SHORT).show();
								}
							});
						}
					});
				} else {
					//删除
					YXP.getInstance().delfavour(article.id, new YResultCallback() {
						@Override
						public void result(final YResultBean bean) {
							super.result(bean);
							if (mHandler != null) {
								mHandler.sendEmptyMessage(0);
							}
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(context, bean.msg, Toast.LENGTH_SHORT).show();
								}
							});
						}
					});
				}
			}
		});
		return v;
	}

	/**
	 * Holder for one row's child views, filled once per inflated row.
	 */
	class Viewholder {
		ImageView imgLogo, img1, img2, img3;
		TextView tvType, tvTimes, tvContent, tvTitle, tvNum, tvComment, tvGZ;
		LinearLayout ll;
	}
}
