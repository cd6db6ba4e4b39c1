/*
 * Decides which buttons appear in the chat input extension panel. It takes the default list,
 * empties it and rebuilds it. Private chats get the photo picker, plus the business-card button
 * when a stored open-card flag is 0. Every other conversation type gets only the photo picker.
 */
package com.milanix.app.union.chatui;

import com.milanix.epwk_lib.cache.OtherManager;
import com.milanix.epwk_lib.myapplication.BaseApplication;

import io.rong.imkit.conversation.extension.DefaultExtensionConfig;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class PluginModuleConfig extends DefaultExtensionConfig {
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String targetId) {
        List<IPluginModule> pluginModuleList =  super.getPluginModules(conversationType,targetId);
        pluginModuleList.clear();
       PhotoPlugin photoPlugin = new PhotoPlugin();
        BusCardPlugin  busCardPlugin = new BusCardPlugin();
        if(conversationType.equals(Conversation.ConversationType.PRIVATE)){
            pluginModuleList.add(photoPlugin);
            if (OtherManager.getInstance(BaseApplication.getContext()).getOpenBusCardFlag()==0){
                pluginModuleList.add(busCardPlugin);
            }
        }else{
            pluginModuleList.add(photoPlugin);
        }
        return pluginModuleList;
    }
}
