/*
 * Turns incoming Firebase Cloud Messaging data payloads into system notifications that open
 * LauncherActivity. onMessageReceived passes the data map to notification. That method fills a
 * NotificationCompat builder from the title, body and optional image keys, creates the channel on
 * Android 8 and later, and posts the result. getBitmapFromUrl downloads the image synchronously on
 * the thread that calls it.
 */
package com.lorvadex.borderlightwallpaper.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.StrictMode;

import androidx.core.app.NotificationCompat;

import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.ui.activity.LauncherActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class FirebaseMessageService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Only the data map is read, so any notification part of the message is not used here.
        notification(remoteMessage.getData());
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

    }


    private void notification(Map<String, String> data) {
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, LauncherActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // This channel id must match the channel created below, or the notification is not shown
        // on Android 8 and later.
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "notification_scheduler_notifications");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager == null) {
            return;
        }
        notificationBuilder.setSmallIcon(R.drawable.ic_logo);
        notificationBuilder.setContentTitle(data.get("title"));
        notificationBuilder.setContentText(data.get("body"));
        notificationBuilder.setAutoCancel(true);

        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(data.get("body")));


        // When the image decodes, BigPictureStyle replaces the text style set above, so the
        // expanded view shows the picture instead of the full body text.
        if (data.containsKey("image")) {
            Bitmap bitmap = getBitmapFromUrl(data.get("image"));
            if (bitmap != null) {
                notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).bigLargeIcon(bitmap));
            }
        }

        // Sound and vibration set on the builder apply before Android 8. From Android 8 on, the
        // channel's settings below are used instead.
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notificationBuilder.setVibrate(new long[]{400, 500, 400, 500, 500});
        notificationBuilder.setContentIntent(pendingIntent);



        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("notification_scheduler_notifications",
                    "channel_name",
                    NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{400, 500, 400, 500, 500});
            // Creating a channel that already exists leaves its sound and vibration unchanged, so
            // edits to these settings only take effect when the channel does not yet exist.
            notificationManager.createNotificationChannel(channel);
        }
        // The id is the current time truncated to int, so successive messages usually get distinct
        // ids and stack up rather than replacing each other.
        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
    }


    /**
     * Blocks until the whole image is read. Returns null when the URL is malformed, the connection
     * fails, or the stream cannot be decoded as a bitmap.
     */
    public static Bitmap getBitmapFromUrl(String imageUrl) {
        // Allows the download to run on the calling thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .permitNetwork().build());
        try {
            URL url = new URL(imageUrl);
            // try-with-resources closes the stream whether decoding succeeds or throws.
            try (InputStream inputStream = url.openConnection().getInputStream()) {
                return BitmapFactory.decodeStream(inputStream);
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;

        }
    }


}
