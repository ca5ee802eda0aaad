/*
 * Shows a list of posts without scrollbars or overscroll, with a black divider between rows,
 * placed in a grid cell of an AbsoluteLayout dashboard. Every constructor ends in init. init
 * styles the list and sets the static LISTITEM_HEIGHT. It then queries posts from the database if
 * mPosts is null, builds the row adapter, and sizes the view from mIcon. The field initializer
 * makes mPosts an empty list, so a database load can only happen when the four-argument
 * constructor receives null posts. That constructor is also the only one that sets mIcon and type
 * before init reads them.
 */
package be.cyvarix.app2bizz.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ListView;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.AppConstants;
import be.cyvarix.app2bizz.ITKit;
import be.cyvarix.app2bizz.SIIN.R;
import be.cyvarix.app2bizz.adapters.UniversalAdapter;
import be.cyvarix.app2bizz.components.custom.container.SinglePost;
import be.cyvarix.app2bizz.model.classes.Icon;
import be.cyvarix.app2bizz.model.classes.Post;

import java.sql.SQLException;
import java.util.ArrayList;

public class DashBoardListView extends ListView {
	public static final int TYPE_NEWS = 0;
	public static final int TYPE_VALVES = 1;
	/**
	 * This value is static, so every instance shares it, and each init overwrites it.
	 */
	public static int LISTITEM_HEIGHT;
	private ArrayList<Post> mPosts = new ArrayList<Post>();
	private boolean adaptSimpleLayoutForNews;
	private Icon mIcon;
	public int type;
	int postPosition = -1;

	public DashBoardListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DashBoardListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DashBoardListView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * mIcon, mPosts and type must be assigned before init, because init reads all three.
	 */
	public DashBoardListView(Context context, Icon icon,ArrayList<Post> posts,int type) {
		super(context);
		mIcon = icon;
		mPosts = posts;
		this.type = type;
		init();
		
	}

	@SuppressLint("NewApi")
	private void init() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
			setOverScrollMode(OVER_SCROLL_NEVER);

		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);

		int dividerHeight = ITKit.toDP(getContext(), 1);

		setDivider(new ColorDrawable(getResources().getColor(R.color.Black)));
		setDividerHeight(dividerHeight);

		// Two dashboard cell heights minus one divider. For example, a cell height of 100 and a
		// divider of 2 give 198.
		LISTITEM_HEIGHT = AppConstants.DASHBOARD_CELL_HEIGHT * 2 - dividerHeight;

		//Si null => chargement depuis la base selon le type
		if (mPosts == null) {
			try {
				// News posts are visible posts with no post_type. Any other type selects visible
				// posts whose post_type is "1". Both queries return the newest first. If the query
				// throws SQLException, mPosts stays null and the adapter receives null.
				if (type == TYPE_NEWS) {
					mPosts = (ArrayList<Post>) App2biz.dbh.getDao(Post.class).queryBuilder()
							.orderBy("created_at", false).where().isNull("post_type").and().eq("visible", true)
							.query();
				}
					else {
						mPosts = (ArrayList<Post>) App2biz.dbh.getDao(Post.class).queryBuilder().orderBy("created_at", false)
								.where().eq("post_type", "1").and().eq("visible", true).query();
					}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		createAdapter(mPosts);
		calculateLayoutParams();
	}
	
	private void createAdapter(ArrayList<Post> liste){
		// Each row is inflated from post_simple. Every bind wraps the row view in a new
		// SinglePost.
		UniversalAdapter universalAdapter = new UniversalAdapter(getContext(),R.layout.post_simple, liste) {
			@Override
			public void onViewLoaded(Object obj,final int position,ViewHolder holder, View convertView) {
				if (obj instanceof Post) {
					Post post = (Post) obj;
					
						SinglePost singlePost = new SinglePost(convertView){
							@Override
							public void onAddCommentClicked() {
								super.onAddCommentClicked();
							}
						};
					// The configuration calls all come before recupComponents and init.
					singlePost.setPostId(post.id);
					singlePost.adaptForSimpleNewsLayout = true;
					singlePost.recupComponents();
					singlePost.setShouldTryToResize(false);
					singlePost.setVisibleInDashboard(true);
					singlePost.showDate(false);
					singlePost.setPositionInList(position);
					
					// Every row receives the whole post list, together with its own position set
					// just above.
					singlePost.setPostsForViewPager(mPosts);
					// The bottom bar is kept only for valve posts. A post with a null type also
					// loses it.
					if(post.post_type == null || post.post_type != Post.TYPE_VALVE) singlePost.hideBottomBar();
					singlePost.init();	
				}
			}

			@Override
			public void onNewViewCreated(ViewHolder holder, View convertView) {
			}
		};
		setAdapter(universalAdapter);
	}
	
	
	private void calculateLayoutParams(){
		int abscisse = 0,
				ordonnee = 0,
				hauteur,
				largeur;
		if(mIcon == null)
		{
			// Without an icon, the list gets zero width and height at the origin.
			setLayoutParams(new AbsoluteLayout.LayoutParams(0, 0, 0, 0));
			return;
		}
		else
		{
			// The icon position is 1-based and is decremented on the shared Icon object itself.
			// Example with 4 columns: position 6 becomes 5, which is row 1, column 1. An icon with
			// no position takes the first cell.
			if(mIcon.position != null) mIcon.position--; else mIcon.position = 0;
			ordonnee = mIcon.position / AppConstants.COLUMNS;
			abscisse = mIcon.position - (ordonnee * AppConstants.COLUMNS);
		}
		// The size spans the icon's rows and columns. For example, col_size 2 with a cell width of
		// 150 gives a width of 300.
		hauteur = mIcon.line_size * AppConstants.DASHBOARD_CELL_HEIGHT;
		largeur = mIcon.col_size * AppConstants.DASHBOARD_CELL_WIDTH;
		// Converts the column and row indices into pixel offsets within the dashboard.
		abscisse *= AppConstants.DASHBOARD_CELL_WIDTH;
		ordonnee *= AppConstants.DASHBOARD_CELL_HEIGHT;

		AbsoluteLayout.LayoutParams lp1 = new AbsoluteLayout.LayoutParams(largeur,
				hauteur, abscisse, ordonnee);
		setLayoutParams(lp1);
	}

}
