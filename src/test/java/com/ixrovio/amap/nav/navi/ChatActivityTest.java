/*
 * Starts a backend with one passenger, one quick phrase and one passenger message, then opens the
 * navigation screen through Host.startNavi. openChat reaches ChatActivity by clicking the chat
 * icon on the first passenger row and building the page from the intent that click started. Every
 * controller goes into opened with the chat pages ahead of the navigation screen, and tearDown
 * pauses, stops and destroys them in that order before stopping the backend. text reads any row by
 * binding it into a fresh holder, and push imitates a push-service message by broadcasting
 * ACTION_MESSAGE inside the app.
 */
package com.ixrovio.amap.nav.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.ixrovio.amap.nav.Host;
import com.ixrovio.amap.nav.R;
import com.ixrovio.amap.nav.backend.DriverBackend;
import com.ixrovio.amap.nav.model.PassengerOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The chat page as the driver opens it from a passenger row of the navigation screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Each test gets a fresh backend whose single order the tests address as "O1".
     */
    private final DriverBackend backend = new DriverBackend("token-1", Host.trip("张三"));
    private CustomNaviActivity navi;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Host.pointAt(backend.start());
        // Seeded before the screen opens, so the chat page finds one quick phrase and one
        // passenger message when it first loads.
        backend.quickPhrases.add("我到了");
        backend.addMessage("O1", "U1", "D1", 1, "我在门口");
        ActivityController<CustomNaviActivity> screen = Host.startNavi();
        opened.add(screen);
        navi = screen.get();
        assertTrue(Host.waitUntil(() -> Host.shownPassengers(navi).contains("张三")));
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> page : opened) {
            page.pause().stop().destroy();
        }
        backend.stop();
    }

    private ChatActivity openChat() throws Exception {
        RecyclerView passengers = navi.findViewById(R.id.rv_passengers);
        // Rows are laid out asynchronously, so the holder for position 0 may still be missing
        // right after the passenger name appears.
        assertTrue(Host.waitUntil(() -> passengers.findViewHolderForAdapterPosition(0) != null));
        passengers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_chat).performClick();
        return open(ChatActivity.class, shadowOf(navi).getNextStartedActivity());
    }

    private <T extends Activity> T open(Class<T> page, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        // Later pages go to the front, so tearDown closes them before the navigation screen that
        // opened them.
        opened.add(0, controller);
        return controller.get();
    }

    /** The text that view id shows in row i of the chat list, in a row the page's adapter last used for another message, or "". */
    private static String text(ChatActivity chat, int i, int id) {
        RecyclerView list = chat.findViewById(R.id.rv_chat_list);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        if (i >= adapter.getItemCount()) {
            return "";
        }
        // Binding into a new holder reads row i even when it is scrolled off screen, where
        // findViewHolderForAdapterPosition would return null.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        // Another row is bound first and then row i, so the holder carries over whatever that row
        // set; a bind that fails to reset a view's text or visibility then shows up as a wrong
        // result. Example: with 3 items and i = 2, row 0 is bound first, then row 2.
        adapter.onBindViewHolder(holder, (i + 1) % adapter.getItemCount());
        adapter.onBindViewHolder(holder, i);
        TextView view = holder.itemView.findViewById(id);
        // Walks from the view up through its parents; if any of them is not VISIBLE, the text
        // counts as not shown and "" is returned.
        for (View shown = view; shown != null; shown = shown.getParent() instanceof View ? (View) shown.getParent() : null) {
            if (shown.getVisibility() != View.VISIBLE) {
                return "";
            }
        }
        return view.getText().toString();
    }

    private static void push(String content) {
        // The broadcast is limited to the app's own package; the content extra carries the JSON
        // body that each test passes in.
        Intent intent = new Intent(MessageReceiver.ACTION_MESSAGE).putExtra("content", content);
        RuntimeEnvironment.getApplication().sendBroadcast(intent.setPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    @Test
    public void aSentTextTurnsFromSendingToSentThenReadAndFailsWhenTheServerRefuses() throws Exception {
        ChatActivity chat = openChat();
        LinearLayout phrases = chat.findViewById(R.id.layout_quick_phrases);
        assertTrue(Host.waitUntil(() -> phrases.getChildCount() == 1));
        assertEquals("我到了", ((TextView) phrases.getChildAt(0)).getText().toString());
        // The seeded passenger message is row 0.
        assertTrue(Host.waitUntil(() -> "我在门口".equals(text(chat, 0, R.id.tv_passenger_content))));

        ((EditText) chat.findViewById(R.id.et_input)).setText("你好");
        chat.findViewById(R.id.btn_send).performClick();
        // Right after the click, the new message is row 1 and its failure view shows "…" while the
        // send is in progress.
        assertEquals("…", text(chat, 1, R.id.tv_send_failed));
        // Once the server has accepted the message, row 1 shows the unread status "未读".
        assertTrue(Host.waitUntil(() -> "未读".equals(text(chat, 1, R.id.tv_read_status))));
        // The backend keeps messages in order: index 0 is the seeded one and index 1 the one just
        // sent.
        assertEquals("你好", backend.messages.get(1).get("content").getAsString());

        // The read receipt names message id "2"; row 1 only turns to read if that is the id of the
        // sent message.
        push("{\"msgType\":\"CHAT_MESSAGE\",\"chatSubType\":\"READ_RECEIPT\",\"msgIdList\":[\"2\"]}");
        assertTrue(Host.waitUntil(() -> "已读".equals(text(chat, 1, R.id.tv_read_status))));
        // Row 0 is the passenger's message, so its driver-side text view must not be shown.
        assertEquals("", text(chat, 0, R.id.tv_driver_content));

        // The backend now expects a different token, so the quick-phrase send is refused and row 2
        // must end with "!".
        backend.accessToken = "token-2";
        phrases.getChildAt(0).performClick();
        assertTrue(Host.waitUntil(() -> "!".equals(text(chat, 2, R.id.tv_send_failed))));
    }

    @Test
    public void olderHistoryLoadedAfterASentMessageShowsNoMessageTwice() throws Exception {
        // With the seeded message that makes 21 in history; the first load shows the newest 20, so
        // "消息20" sits at row 19 and the seeded message is not loaded yet.
        for (int i = 1; i <= 20; i++) {
            backend.addMessage("O1", "U1", "D1", 1, "消息" + i);
        }
        ChatActivity chat = openChat();
        RecyclerView list = chat.findViewById(R.id.rv_chat_list);
        assertTrue(Host.waitUntil(() -> "消息20".equals(text(chat, 19, R.id.tv_passenger_content))));
        ((EditText) chat.findViewById(R.id.et_input)).setText("你好");
        chat.findViewById(R.id.btn_send).performClick();
        assertTrue(Host.waitUntil(() -> "未读".equals(text(chat, 20, R.id.tv_read_status))));

        // Scrolling far past the top asks for the older page, which puts the seeded message at row
        // 0.
        list.scrollBy(0, -100000);
        assertTrue(Host.waitUntil(() -> "我在门口".equals(text(chat, 0, R.id.tv_passenger_content))));
        // 21 history messages plus the one sent make 22, so any other count means the older page
        // added a message twice or dropped one.
        assertEquals(22, list.getAdapter().getItemCount());
    }

    @Test
    public void historyIsShownAndMarkedReadPushedMessagesAppearAndACancelledOrderClosesThePage() throws Exception {
        ChatActivity chat = openChat();
        assertTrue(Host.waitUntil(() -> "我在门口".equals(text(chat, 0, R.id.tv_passenger_content))));
        // Opening the chat marks the passenger's history message as read on the backend.
        assertTrue(Host.waitUntil(() -> backend.messages.get(0).get("isRead").getAsInt() == 1));
        // A TEXT push is appended to the list as row 1.
        push("{\"msgType\":\"TEXT\",\"text\":\"马上下楼\"}");
        assertTrue(Host.waitUntil(() -> "马上下楼".equals(text(chat, 1, R.id.tv_passenger_content))));

        PassengerOrder rebooked = Host.trip("张三").getPassengerOrderList().get(0);
        rebooked.setId("O2");
        // onNewIntent switches the page to a second order "O2", so the next send must carry that
        // order id.
        chat.onNewIntent(new Intent(chat.getIntent()).putExtra(ChatActivity.EXTRA_PASSENGER_ORDER, rebooked)
                .putExtra(ChatActivity.EXTRA_ORDER_ID, "O2"));
        ((EditText) chat.findViewById(R.id.et_input)).setText("好的");
        chat.findViewById(R.id.btn_send).performClick();
        assertTrue(Host.waitUntil(() -> backend.messages.size() == 2));
        assertEquals("O2", backend.messages.get(1).get("orderId").getAsString());

        // A cancel notice for the page's current order id must finish the page.
        push("{\"msgType\":\"CANCEL_ORDER_NOTICE\",\"orderId\":\"O2\"}");
        assertTrue(Host.waitUntil(chat::isFinishing));
    }
}
