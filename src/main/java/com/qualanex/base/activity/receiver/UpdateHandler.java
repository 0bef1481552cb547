/*
 * Runs on the thread that created it and finishes an update download for UpdateVersionService. It
 * reads and replaces the service's package-visible notification fields and reposts ID 0, replacing
 * the progress notification.
 */
package com.qualanex.base.activity.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {

    final UpdateVersionService service;

    UpdateHandler(UpdateVersionService uvs) {
        service = uvs;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // 下载成功，点击通知安装apk
            Uri data = Uri.fromFile(service.apkFile);
            // On success, the tap target becomes an installer Intent for the downloaded apk
            // instead of the home screen.
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(data, "application/vnd.android.package-archive");// 设置打开文件的类型
            service.pendingIntent = PendingIntent.getActivity(service, 0, install, 0);
            service.notification.defaults = Notification.DEFAULT_SOUND;
            service.notification = new Notification.Builder(service).setSmallIcon(service.notification.icon)
                    .setDefaults(service.notification.defaults).setContentTitle(service.appName)
                    .setContentText(service.statusText).setContentIntent(service.pendingIntent).getNotification();
            service.notificationManager.notify(0, service.notification);
            service.stopSelf();
            // 无break，继续执行下面的通知更新
        case 1:
            // Reached on failure and, by fall-through, after success. It rebuilds from the current
            // fields, so a failure notification still opens the home screen.
            service.notification = new Notification.Builder(service).setSmallIcon(service.notification.icon)
                    .setDefaults(service.notification.defaults).setContentTitle(service.appName)
                    .setContentText(service.statusText).setContentIntent(service.pendingIntent).getNotification();
            service.notificationManager.notify(0, service.notification);
            break;
        default:
            break;
        }

        // Stops the service after any message code.
        service.stopSelf();

    }

}
