package com.zennetro.chembeango.base.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.zennetro.chembeango.database.LocalMethodsHasUploadTest;
import com.zennetro.chembeango.database.bean.UserInfos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import io.rong.imlib.model.UserInfo;

/** Runs with the manifest's application: ChatContext opens the database through CBGApplication.getContext(). */
@RunWith(RobolectricTestRunner.class)
public class ChatContextTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the database afresh, as a new start of the app does (DBManager is a process-wide singleton). */
    private ChatContext restart() throws Exception {
        LocalMethodsHasUploadTest.resetDBManager();
        ChatContext.init(app);
        return ChatContext.getInstance();
    }

    @Before
    public void setUp() throws Exception {
        restart();
    }

    @Test
    public void aChatUserIsCachedOnceWithItsLatestNameAndKeptAcrossStarts() throws Exception {
        ChatContext chat = ChatContext.getInstance();
        chat.insertOrReplaceUserInfo(new UserInfo("42", "Li Lei", Uri.parse("http://127.0.0.1/a.png")), "2");
        // as the contact list and RongCloudEvent cache a user the server describes
        UserInfos fromServer = new UserInfos();
        fromServer.setUserid("42");
        fromServer.setUsername("李雷");
        fromServer.setPortrait("http://127.0.0.1/b.png");
        fromServer.setStatus("1");
        chat.insertOrReplaceUserInfos(fromServer);

        chat = restart();
        assertEquals(1, chat.loadAllUserInfos().size());
        // what RongCloudEvent's user info provider hands to the chat screens
        UserInfo read = chat.getUserInfoById("42");
        assertEquals("李雷", read.getName());
        assertEquals("http://127.0.0.1/b.png", read.getPortraitUri().toString());
        assertTrue(chat.searcheUserInfosById("42"));
        // an unknown user is fetched from the server by RongCloudEvent
        assertNull(chat.getUserInfosById("43"));
    }
}
