/*
 * Stand-in for the SDK's native library (libdevicesdk), which can't be had: it is an ad service and
 * a client of a push server that commands devices, so it is not rebuilt. This plain C stand-in lets
 * every native method of com.lib.ClientMessage and com.lib.Mps.MpsClient run. It opens no sockets
 * and no files and answers from its arguments: there is no ad server and no push server.
 */
#include <jni.h>
#include <string.h>

#define CLIENT_MESSAGE_INFO_SIZE 696 /* SClientMessageInfo */
#define MC_INIT_INFO_SIZE 328        /* SMCInitInfo */
#define MAX_CLIENTS 16
#define MAX_LINKS 64
#define DEV_ID_SIZE 64

static int s_clients[MAX_CLIENTS];
static int s_nClients = 0;

static struct {
    int nID;
    char szDevID[DEV_ID_SIZE];
} s_links[MAX_LINKS];
static int s_nLinks = 0;

static int IsReady(int nID) {
    for (int i = 0; i < s_nClients; i++) {
        if (s_clients[i] == nID) {
            return 1;
        }
    }
    return 0;
}

static int FindLink(JNIEnv *env, int nID, jstring szDevID) {
    const char *dev = (*env)->GetStringUTFChars(env, szDevID, NULL);
    int found = -1;
    for (int i = 0; i < s_nLinks && found < 0; i++) {
        if (s_links[i].nID == nID && strcmp(s_links[i].szDevID, dev) == 0) {
            found = i;
        }
    }
    (*env)->ReleaseStringUTFChars(env, szDevID, dev);
    return found;
}

static jint Link(JNIEnv *env, int nID, jstring szDevID) {
    if (!IsReady(nID)) {
        return -1;
    }
    if (FindLink(env, nID, szDevID) >= 0) {
        return 0;
    }
    if (s_nLinks == MAX_LINKS) {
        return -1;
    }
    const char *dev = (*env)->GetStringUTFChars(env, szDevID, NULL);
    s_links[s_nLinks].nID = nID;
    strncpy(s_links[s_nLinks].szDevID, dev, DEV_ID_SIZE - 1);
    s_links[s_nLinks].szDevID[DEV_ID_SIZE - 1] = 0;
    s_nLinks++;
    (*env)->ReleaseStringUTFChars(env, szDevID, dev);
    return 0;
}

/* com.lib.ClientMessage */

JNIEXPORT jint JNICALL Java_com_lib_ClientMessage_Init(JNIEnv *env, jclass cls, jbyteArray sbinfo) {
    if (sbinfo == NULL || (*env)->GetArrayLength(env, sbinfo) < CLIENT_MESSAGE_INFO_SIZE) {
        return -1;
    }
    return 0;
}

JNIEXPORT void JNICALL Java_com_lib_ClientMessage_UpdateMessage(JNIEnv *env, jclass cls) {
}

JNIEXPORT jstring JNICALL Java_com_lib_ClientMessage_GetVideoPath(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_lib_ClientMessage_GetPicPath(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_lib_ClientMessage_GetADUrl(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_lib_ClientMessage_GetValue(JNIEnv *env, jclass cls, jstring key, jstring defaultValue) {
    return defaultValue;
}

JNIEXPORT jint JNICALL Java_com_lib_ClientMessage_GetIntValue(JNIEnv *env, jclass cls, jstring key, jint defaultValue) {
    return defaultValue;
}

/* com.lib.Mps.MpsClient */

JNIEXPORT jint JNICALL Java_com_lib_Mps_MpsClient_Init(JNIEnv *env, jclass cls, jint nID, jbyteArray pInitInfo, jint nInitInfoLen) {
    if (pInitInfo == NULL || nInitInfoLen < MC_INIT_INFO_SIZE
            || nInitInfoLen > (*env)->GetArrayLength(env, pInitInfo)) {
        return -1;
    }
    if (!IsReady(nID)) {
        if (s_nClients == MAX_CLIENTS) {
            return -1;
        }
        s_clients[s_nClients++] = nID;
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lib_Mps_MpsClient_DevConnect(JNIEnv *env, jclass cls, jint nID, jstring szServerIP, jint nServerPort) {
    return IsReady(nID) ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_lib_Mps_MpsClient_DevDisConnect(JNIEnv *env, jclass cls, jint nID, jstring szServerIP, jint nServerPort) {
    return IsReady(nID) ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_lib_Mps_MpsClient_LinkDev(JNIEnv *env, jclass cls, jint nID, jstring szServerIP, jstring szDevID, jstring szDevPwd, jint nDevPort) {
    return Link(env, nID, szDevID);
}

JNIEXPORT jint JNICALL Java_com_lib_Mps_MpsClient_LinkDevEx(JNIEnv *env, jclass cls, jint nID, jstring szDevID, jstring szDevPwd, jstring szDevToken, jstring szEidAddr, jstring szEidPwd, jint nDevPort) {
    return Link(env, nID, szDevID);
}

JNIEXPORT jint JNICALL Java_com_lib_Mps_MpsClient_UnlinkDev(JNIEnv *env, jclass cls, jint nID, jstring szDevID, jint nChannel) {
    int i;
    if (!IsReady(nID) || (i = FindLink(env, nID, szDevID)) < 0) {
        return -1;
    }
    s_links[i] = s_links[--s_nLinks];
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lib_Mps_MpsClient_SendControlData(JNIEnv *env, jclass cls, jint nID, jstring szDevID, jbyteArray pData, jint nDataLen) {
    if (!IsReady(nID) || FindLink(env, nID, szDevID) < 0) {
        return -1;
    }
    return nDataLen;
}

JNIEXPORT jint JNICALL Java_com_lib_Mps_MpsClient_SearchAlarmInfo(JNIEnv *env, jclass cls, jint nID, jbyteArray pData, jint nDataLen) {
    return IsReady(nID) ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_lib_Mps_MpsClient_SearchAlarmPic(JNIEnv *env, jclass cls, jint nID, jstring szAlarmID, jbyteArray pData, jint nDataLen) {
    return IsReady(nID) ? 0 : -1;
}

JNIEXPORT jstring JNICALL Java_com_lib_Mps_MpsClient_GetAlarmPicURL(JNIEnv *env, jclass cls, jstring szRcdUuid) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL Java_com_lib_Mps_MpsClient_Delete(JNIEnv *env, jclass cls, jint nID, jstring szAlarmID, jstring szFileName, jint nAlarmType) {
    return IsReady(nID) ? 0 : -1;
}
