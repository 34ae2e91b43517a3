/*
 * Handles Firebase Cloud Messaging callbacks. An incoming message is logged, its data payload goes
 * to handleDataPayload, and its notification payload becomes a local notification that opens
 * HpTheMainActivity. A refreshed FCM token is posted to the backend through HpRequestManager, but
 * only when a stored user record with a session token exists.
 */
package com.mx.cymerex.service;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mx.cymerex.R;
import com.mx.cymerex.activity.HpTheMainActivity;
import com.mx.cymerex.bean.request.HpReqUserInfo;
import com.mx.cymerex.bean.response.HpResUserInfo;
import com.mx.cymerex.constants.StorageKeys;
import com.mx.cymerex.telemetry.JsonUtil;
import com.mx.cymerex.network.HpRequestManager;
import com.xjself.libs.utils.PrefsUtils;

public class HpFirebaseMessagingService extends FirebaseMessagingService {
 //专门处理消息通知
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("Firebase", "From: " + remoteMessage.getFrom());

        // 检查消息是否包含数据有效载荷
        if (remoteMessage.getData().size() > 0) {
            Log.d("Firebase", "Message data payload: " + remoteMessage.getData());
            handleDataPayload();
        }
// 检查消息是否包含通知有效载荷
        if (remoteMessage.getNotification() != null) {
            String messageBody= remoteMessage.getNotification().getBody();
            String messageTitle= remoteMessage.getNotification().getTitle();
            Log.d("Firebase", "Message Notification Body: " + messageBody+" title "+messageTitle);
            showNotification(messageBody,messageTitle);
        }

    }

    private void handleDataPayload(){
    }
    /**
     * 展示通知到通知栏
     * @param messageBody 通知的内容
     * @param messageTitle 通知的标题
     */

    private void showNotification(String messageBody, String messageTitle)
    {
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing HpTheMainActivity in the task is brought
        // forward and the activities above it are closed.
        Intent intent=new Intent(this, HpTheMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent fire only once; request code 0 is used for every
        // notification.
        @SuppressLint("UnspecifiedImmutableFlag")
        PendingIntent pendingIntent= PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_ONE_SHOT);

        String defaultChanId=getString(R.string.default_notification_channel_id);//渠道ID

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);//通知声音
        NotificationCompat.Builder notificaitonBuilder=new NotificationCompat.Builder(this, defaultChanId)
                .setSmallIcon(R.mipmap.ico_logo)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)//声音
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //OREO以后版本
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            CharSequence chanName="Channel human readable title";
            int importance= NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel=new NotificationChannel(defaultChanId,chanName,importance);
            notificationManager.createNotificationChannel(mChannel);
        }
        // Every notification uses ID 0, so a new one replaces the previous one instead of
        // stacking.
        notificationManager.notify(0,notificaitonBuilder.build());



    }
    /**
     * 收到新的Token时，会回调次方法，可以在这里面进行注册
     * @param mToken Token值
     */
    @Override
    public void onNewToken(@NonNull String mToken) {
        super.onNewToken(mToken);
        Log.i("Firebase", "onNewToken------" + mToken);

        //send it to server
        sendTokenToServer(mToken);
    }

    /**
     * 发送Token到服务器
     *
     * @param mToken token
     */
    private void sendTokenToServer(final String mToken) {
        // The stored value is the JSON of the logged-in user; if it is empty, nothing is sent.
        String localUserInfo= PrefsUtils.getString(this, StorageKeys.userInfoKey);
        if(!TextUtils.isEmpty(localUserInfo)){
            HpResUserInfo.Data userInfo= JsonUtil.fromJson(localUserInfo,HpResUserInfo.Data.class);
            // If parsing fails or the user has no session token, the FCM token is dropped here.
            if (userInfo!=null&& !TextUtils.isEmpty(userInfo.token)){
               HpReqUserInfo userInfoBean=new HpReqUserInfo();
               // The request's token field carries the FCM token, not the user's session token.
               userInfoBean.token=mToken;

               // The callback ignores the result.
               HpRequestManager.getInstance().addFcmToken(this, userInfoBean, resData -> {

               });
            }
        }
    }
}
