/*
 * Single process-wide wrapper for a native terminal-online connection: initServer registers the
 * notify callback and stores the native handle, the connect, disconnect, bind-query and
 * state-update calls go to native code and return its int status, and release destroys the handle.
 */
package com.drabefen.nativeapi.interfaces;

public class TerminalOnlineServer {

    private static TerminalOnlineServer s_Obj= new TerminalOnlineServer();

    public static TerminalOnlineServer getInstance() {
        return s_Obj;
    }

    private TerminalOnlineServer(){
    }
    private int jniObjID;

    public void initServer(TerminalOnlineServerNotify notify) {
        // Call release before initializing again: the earlier handle is overwritten here, not
        // destroyed.
        jniObjID = setNotify(notify);

    }

    public native int setNotify(TerminalOnlineServerNotify notify);

    public native void destroy(int objId);

    public void release() {
        if (jniObjID != 0) {
            destroy(jniObjID);
            jniObjID = 0;
        }
    }

    /**
     * 开始登陆终端上线
     * @return
     */
    public native int connectToTerminalServer();

    /**
     * 停止登陆在线服务器
     * @return
     */
    public native int disConnectToTerminalServer();

    /**
     * @param flag
     * @param terminalID
     * @return
     */
    public native int operateQueryBind(boolean flag,String terminalID);
    public native int updateTerminalState(String terminalNO, long accountID, long type);

}
