/*
 * These Robolectric tests check the app's custom views and a list-screen base class in isolation.
 * Each test builds a plain Activity, sets a view as its content through host, and drains the main
 * looper, so work done on attach or posted to the looper has run before assertions. Several tests
 * host a different view and then the same one again, to show that building on re-attach does not
 * add children twice. The image test uses a StubServer on a fixed local port to serve the picture.
 */
package be.cyvarix.app2bizz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.cyvarix.app2bizz.SIIN.R;
import be.cyvarix.app2bizz.activities.common.MainActivity;
import be.cyvarix.app2bizz.activities.common.base.App2BizzSherlockListActivity;
import be.cyvarix.app2bizz.adapters.expandable.Section;
import be.cyvarix.app2bizz.adapters.expandable.UniversalExpandableListAdapter;
import be.cyvarix.app2bizz.components.DashBoardListView;
import be.cyvarix.app2bizz.components.custom.LoadingWebView;
import be.cyvarix.app2bizz.components.custom.SLCountDownTimerItemView;
import be.cyvarix.app2bizz.components.custom.forms.Form;
import be.cyvarix.app2bizz.components.custom.forms.FormFieldV2;
import be.cyvarix.app2bizz.components.custom.forms.FormGroupV2;
import be.cyvarix.app2bizz.components.custom.forms.FormV2;
import be.cyvarix.app2bizz.components.custom.imageviews.LoadingImageView;
import be.cyvarix.app2bizz.components.custom.tabbar.Tabbar;
import be.cyvarix.app2bizz.components.custom.tabbar.UnderlinedTabbar;
import be.cyvarix.app2bizz.components.custom.tabbar.UnderlinedTabbarIcon;
import be.cyvarix.app2bizz.model.classes.Applications;
import be.cyvarix.app2bizz.model.classes.Icon;
import be.cyvarix.app2bizz.model.classes.Post;
import be.cyvarix.app2bizz.model.classes.Style;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScreenViewsTest
{
	/**
	 * Static so the StubServer on port 3107 is started only once, lazily by the image test, and
	 * then shared; it is never stopped here.
	 */
	private static StubServer server;
	/**
	 * Replaced before every test by setUp, so no view state carries over.
	 */
	private Activity activity;

	/**
	 * Form reads this object's public fields by name: "nom" and "age" exist, while "ville" does
	 * not.
	 */
	public static class Person
	{
		public String nom = "Dupont";
		public int age = 42;
	}

	/**
	 * A minimal concrete subclass, so the base activity's title and background handling can be
	 * tested. It sets a two-row adapter, which the test checks through the list count.
	 */
	public static class ListScreen extends App2BizzSherlockListActivity
	{
		@Override
		protected void recupComponents()
		{
		}

		@Override
		protected void initializeComponents()
		{
			setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[] { "un", "deux" }));
		}
	}

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static void idle()
	{
		// Runs every task queued on the main looper; views that post work need this before their
		// effects can be seen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Replacing the content detaches the previous view. Hosting something else and then the same
	 * view again therefore makes it go through detach and attach once more.
	 */
	private <V extends View> V host(V view)
	{
		activity.setContentView(view);
		idle();
		return view;
	}

	private static String text(View parent, int id)
	{
		// findViewById returns null for an unknown id, so a missing view fails here with a
		// NullPointerException rather than an assertion.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static int visibility(View parent, int id)
	{
		return parent.findViewById(id).getVisibility();
	}

	@Test
	public void formShowsFieldValuesTakesEditModeOnAttachAndGetFieldSkipsAFieldTheObjectLacks()
	{
		Form form = new Form(activity, null);
		// Form puts its rows into this child layout, so it has to be added before any field is.
		LinearLayout groups = new LinearLayout(activity);
		form.addView(groups);
		form.setObject(new Person());
		form.addField("Nom", "nom");
		form.addField("Ville", "ville");
		// Every field gets a row, including "Ville", which Person does not have. The int age is
		// shown as the text "42".
		form.addField("Âge", "age");
		// Edit mode is set before the form is attached, yet the field ends up enabled, so the mode
		// is applied when attaching.
		form.setEditMode(true);
		host(form);

		assertEquals(3, groups.getChildCount());
		TextView age = form.getField("Âge");
		assertEquals("42", age.getText().toString());
		// The age text view sits two levels under the third row in the groups layout.
		assertSame(groups.getChildAt(2), age.getParent().getParent());
		assertTrue(age.isEnabled());
		assertEquals("Dupont", form.getField("Nom").getText().toString());
		// getField returns null for a field whose property the object lacks, even though a row was
		// built for it.
		assertNull(form.getField("Ville"));

		// Re-attaching must not rebuild the rows: the count stays at 3.
		host(new LinearLayout(activity));
		host(form);
		assertEquals(3, groups.getChildCount());
	}

	@Test
	public void formV2ShowsSpacedGroupsWithHeaderAndFieldsAsSetAndTheActionCallsItsListener()
	{
		// The form is hosted before any groups are added; addAllViews then builds its children,
		// and idle lets posted work finish.
		FormV2 form = host(new FormV2(activity, null));
		form.setGroupVerticalSpacing(8);
		final List<View> taps = new ArrayList<View>();
		Drawable icon = new ColorDrawable(Color.BLUE);
		FormFieldV2 full = new FormFieldV2(activity);
		full.setTitle("Email");
		full.setTitleVisible(true);
		full.setSubTitle("jean@exemple.be");
		full.setActionIcon(icon);
		// The listener records the view it is handed, so the test can check that the action layout
		// itself is passed.
		full.setOnActionClickListener(v -> taps.add(v));
		FormFieldV2 bare = new FormFieldV2(activity);
		bare.setSubTitle("caché");
		// bare never gets a title and hides its subtitle and action, so all three should be GONE.
		bare.setSubTitleVisibility(false);
		bare.setActionVisibility(false);
		FormGroupV2 contact = new FormGroupV2(activity);
		contact.setTitle("Contact");
		contact.addField(full);
		contact.addField(bare);
		// A group with no title and no fields is still added as a child of the form.
		FormGroupV2 other = new FormGroupV2(activity);
		form.addGroup(contact);
		form.addGroup(other);
		form.addAllViews();
		idle();

		assertEquals(2, form.getChildCount());
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) other.getLayoutParams();
		// The spacing value is used unchanged as both the top and the bottom margin of each group.
		assertEquals(Arrays.asList(8, 8), Arrays.asList(lp.topMargin, lp.bottomMargin));
		assertEquals(LinearLayout.VERTICAL, contact.getOrientation());
		// Header, then the two fields in the order they were added.
		assertEquals(3, contact.getChildCount());
		assertEquals("Contact", text(contact.getChildAt(0), R.id.form_header_title));
		assertSame(full, contact.getChildAt(1));
		assertEquals("Email", text(full, R.id.form_field_title));
		assertEquals("jean@exemple.be", text(full, R.id.form_field_subtitle));
		assertEquals(View.VISIBLE, visibility(full, R.id.form_field_title));
		assertEquals(View.VISIBLE, visibility(full, R.id.form_field_subtitle));
		assertSame(icon, ((ImageView) full.findViewById(R.id.form_field_actionIcon_image)).getDrawable());
		assertEquals(View.GONE, visibility(bare, R.id.form_field_title));
		assertEquals(View.GONE, visibility(bare, R.id.form_field_subtitle));
		assertEquals(View.GONE, visibility(bare, R.id.form_field_actionIcon_layout));

		View action = full.findViewById(R.id.form_field_actionIcon_layout);
		assertEquals(View.VISIBLE, action.getVisibility());
		action.performClick();
		assertEquals(Arrays.asList(action), taps);

		// The field's child count is saved before re-hosting to prove attach does not inflate the
		// row a second time.
		int rowViews = full.getChildCount();
		host(new LinearLayout(activity));
		host(form);
		assertEquals(rowViews, full.getChildCount());
	}

	@Test
	public void tabbarsBuildTabsBetweenDividersUnderlineTheFirstAndMoveTheUnderlineOnTap()
	{
		final List<Object> events = new ArrayList<Object>();
		UnderlinedTabbar bar = new UnderlinedTabbar(activity);
		// The created listener labels each tab with its extra, wrapped in angle brackets, so child
		// 3, the second tab, reads "<b>".
		bar.setOnTabCreatedListener((p, tab, extra, root) -> ((TextView) tab.findViewById(R.id.tab_button)).setText("<" + extra + ">"));
		bar.setOnTabChangedListener((p, tab, extra, root) -> events.add(extra));
		checkTabs(bar);
		assertEquals("<b>", text(bar.getChildAt(3), R.id.tab_button));

		UnderlinedTabbarIcon icons = new UnderlinedTabbarIcon(activity);
		icons.setOnTabCreatedListener((p, tab, extra, root) -> events.add(p));
		icons.setOnTabChangedListener((p, tab, extra, root) -> events.add(extra));
		checkTabs(icons);
		// The first bar records only "c" from its tap; no changed event fires for the first tab
		// underlined at start. The icon bar's created listener then records positions 0, 1 and 2,
		// and its tap adds "c".
		assertEquals(Arrays.asList("c", 0, 1, 2, "c"), events);
	}

	private void checkTabs(Tabbar bar)
	{
		for (String extra : new String[] { "a", "b", "c" })
			bar.addTab(extra);
		host(bar);
		// Three tabs become seven children: dividers at 0, 2, 4 and 6, with tabs at 1, 3 and 5.
		// Child 5 is therefore the third tab.
		assertEquals(7, bar.getChildCount());
		assertUnderlined(bar, 0);
		bar.getChildAt(5).performClick();
		assertUnderlined(bar, 2);
	}

	private static void assertUnderlined(Tabbar bar, int position)
	{
		for (int i = 0; i < 3; i++)
		{
			// The class check is exact, so a divider must be a plain View and not a subclass.
			assertEquals(View.class, bar.getChildAt(2 * i).getClass());
			View tab = bar.getChildAt(2 * i + 1);
			int color = ((ColorDrawable) tab.findViewById(R.id.tab_underline).getBackground()).getColor();
			// Only the tab at the given position has a red underline and is selected; the others
			// are transparent and not selected.
			assertEquals(i == position ? Color.RED : Color.TRANSPARENT, color);
			assertEquals(i == position, tab.isSelected());
		}
	}

	@Test
	public void webViewLoadsItsHtmlAndFadesInWhenThePageIsFinished()
	{
		LoadingWebView view = host(new LoadingWebView(activity));
		ShadowWebView web = shadowOf(view.web);
		view.loadData("<p>1 + 1 à</p>", "text/html;charset=UTF-8", "UTF-8");
		// The HTML is percent-encoded before loading: '<' becomes %3C, '+' becomes %2B, '/'
		// becomes %2F and 'à' becomes its UTF-8 bytes %C3%A0. Spaces are left as they are.
		assertEquals("%3Cp%3E1 %2B 1 %C3%A0%3C%2Fp%3E", web.getLastLoadData().data);
		view.loadDataWithBaseURL("<p>Salut</p>", "text/html", "ISO-8859-1");
		ShadowWebView.LoadDataWithBaseURL last = web.getLastLoadDataWithBaseURL();
		// Whatever encoding is passed, the recorded call has a null base URL, the raw data and
		// UTF-8.
		assertEquals(Arrays.asList(null, "<p>Salut</p>", "UTF-8"), Arrays.asList(last.baseUrl, last.data, last.encoding));
		assertNull(view.web.getAnimation());

		// Until the client reports the page as finished, no animation is set on the web view.
		web.getWebViewClient().onPageFinished(view.web, "about:blank");
		Animation fade = view.web.getAnimation();
		assertTrue(fade.getFillAfter());
		Transformation t = new Transformation();
		fade.setStartTime(0);
		fade.getTransformation(0, t);
		// At time 0 the alpha is 0, so the animation is a fade-in from transparent, and fillAfter
		// keeps its end state.
		assertEquals(0f, t.getAlpha(), 0f);
	}

	@Test
	public void webViewOpensAppLinksOnTheirScreenAndOtherLinksInAView()
	{
		LoadingWebView view = host(new LoadingWebView(activity));
		view.loadData("<a href='app://main'>x</a>", "text/html", "UTF-8");
		WebViewClient client = shadowOf(view.web).getWebViewClient();
		ShadowActivity shadow = shadowOf(activity);

		assertTrue(client.shouldOverrideUrlLoading(view.web, "app://main"));
		assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		// Any other link is handed to an ACTION_VIEW intent instead of loading in the view.
		assertTrue(client.shouldOverrideUrlLoading(view.web, "https://exemple.be/page"));
		Intent intent = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://exemple.be/page", intent.getDataString());
		assertTrue(client.shouldOverrideUrlLoading(view.web, "app://inconnu"));
		assertNull(shadow.getNextStartedActivity());
	}

	@Test
	public void imageViewShowsTheImageOfItsUrlOnceAttached() throws Exception
	{
		// The server is started on the first run only, because the field is static and the port is
		// fixed.
		if (server == null)
		{
			server = new StubServer(3107);
			server.start();
		}
		LoadingImageView view = new LoadingImageView(activity);
		// The URL is given before the view is attached; the image shows up only after attaching.
		view.loadUrl("http://localhost:3107/system/images/logo.png");
		host(view);
		ImageView image = (ImageView) view.findViewById(R.id.loading_imageview_image);
		// Waits up to 200 × 25 ms, about 5 s, and idles the looper each time so the loaded image
		// can be delivered. It then expects the served bitmap's 64-pixel width.
		for (int i = 0; i < 200 && image.getDrawable() == null; i++)
		{
			Thread.sleep(25);
			idle();
		}
		assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		LoadingImageView logo = new LoadingImageView(activity);
		logo.setImageResource(R.drawable.logo);
		host(logo);
		// A local resource still gives the view its two children.
		assertEquals(2, logo.getChildCount());
	}

	@Test
	public void dashboardListOfAnIconWithoutPositionTakesTheFirstCell()
	{
		Icon icon = new Icon();
		// The icon gets a size but no grid position; the list still has to land in the first cell,
		// at x 0 and y 0.
		icon.line_size = 2;
		icon.col_size = 1;
		DashBoardListView list = new DashBoardListView(activity, icon, new ArrayList<Post>(), DashBoardListView.TYPE_NEWS);
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) list.getLayoutParams();
		assertEquals(Arrays.asList(0, 0), Arrays.asList(lp.x, lp.y));
	}

	@Test
	public void countDownItemShowsItsNumberAboveItsLabelAndMinusOneHidesIt()
	{
		SLCountDownTimerItemView item = host(new SLCountDownTimerItemView(activity, "jours", 12));
		TextView number = (TextView) item.getChildAt(0);
		TextView label = (TextView) item.getChildAt(1);
		assertEquals("12", number.getText().toString());
		assertEquals("jours", label.getText().toString());
		// After layout the number's bottom edge must be positive and no lower than the label's
		// top, which puts the number above the label.
		assertTrue(number.getBottom() > 0 && number.getBottom() <= label.getTop());

		// -1 hides the whole item, and any later non-negative value shows it again with the new
		// number.
		item.changeTime(-1);
		assertEquals(View.GONE, item.getVisibility());
		item.changeTime(7);
		assertEquals(View.VISIBLE, item.getVisibility());
		assertEquals("7", number.getText().toString());
	}

	@Test
	public void expandableListShowsTheSectionsAndTheItemsOfAnOpenSection()
	{
		ExpandableListView list = host(new ExpandableListView(activity));
		ArrayList<Section> sections = new ArrayList<Section>();
		sections.add(new Section("Fruits", new ArrayList<String>(Arrays.asList("pomme", "poire"))));
		sections.add(new Section("Légumes", new ArrayList<String>(Arrays.asList("chou"))));
		list.setAdapter(new UniversalExpandableListAdapter(activity, android.R.layout.simple_expandable_list_item_1, android.R.layout.simple_list_item_1, sections)
		{
			@Override
			public void onGroupViewCreated(Section section, int position, boolean isExpanded, View view)
			{
				((TextView) view).setText(section.getTitle());
			}

			@Override
			public void onElementViewCreated(Object item, int group, int position, boolean isLast, View view)
			{
				((TextView) view).setText((String) item);
			}
		});
		// Only the first group is expanded, so the flat child order is its header, its two items,
		// then the second header alone.
		list.expandGroup(0);
		idle();

		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			shown.add(((TextView) list.getChildAt(i)).getText().toString());
		assertEquals(Arrays.asList("Fruits", "pomme", "poire", "Légumes"), shown);
	}

	@Test
	public void listScreenTakesTheAppTitleAndBackgroundOfTheStyle()
	{
		// The activity reads the static app and style while it is created, so both are set before
		// building it and cleared in finally. "#336699" parses to the opaque ARGB value
		// 0xFF336699.
		App2biz.app = new Applications();
		App2biz.app.name = "Mon appli";
		App2biz.style = new Style();
		App2biz.style.controller_background_color = "#336699";
		try
		{
			ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
			assertEquals("Mon appli", screen.getActionBar().getTitle().toString());
			assertEquals(0xFF336699, ((ColorDrawable) screen.getWindow().getDecorView().getBackground()).getColor());
			assertEquals(2, screen.getListView().getCount());
		}
		finally
		{
			App2biz.app = null;
			App2biz.style = null;
		}
	}
}
