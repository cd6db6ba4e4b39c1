/*
 * Stand-in for Rong IMKit's RongExtension (IM SDK, not served): the conversation's input bar: a text
 * box with a send button, and a row with the plug-ins of the extension config.
 */
package io.rong.imkit.conversation.extension;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

public class RongExtension extends LinearLayout {
    private String targetId;
    private Conversation.ConversationType conversationType;
    private List<IPluginModule> plugins;

    public RongExtension(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** Builds the bar for the conversation shown in fragment. */
    public void bind(Fragment fragment, Conversation.ConversationType type, String targetId) {
        this.conversationType = type;
        this.targetId = targetId;
        removeAllViews();
        Context context = getContext();

        LinearLayout inputRow = new LinearLayout(context);
        EditText input = new EditText(context);
        inputRow.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (!TextUtils.isEmpty(text.trim())) {
                RongIM.getInstance().sendMessage(Message.obtain(targetId, type, TextMessage.obtain(text)), null, null, null);
                input.setText("");
            }
        });
        inputRow.addView(send);
        addView(inputRow);

        // The plug-ins form a row that is always shown under the text box in this stub, whereas in
        // IMKit they sit on a board opened by the input bar's plus button.
        LinearLayout pluginRow = new LinearLayout(context);
        plugins = RongExtensionManager.getInstance().getExtensionConfig().getPluginModules(type, targetId);
        for (int i = 0; i < plugins.size(); i++) {
            IPluginModule plugin = plugins.get(i);
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setPadding(24, 8, 24, 8);
            button.setText(plugin.obtainTitle(context));
            button.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(context), null, null);
            final int index = i;
            button.setOnClickListener(v -> plugin.onClick(fragment, this, index));
            pluginRow.addView(button);
        }
        addView(pluginRow);
    }

    public List<IPluginModule> getPluginModules() {
        return plugins;
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }
}
