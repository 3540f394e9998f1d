/*
 * Holds one native printer connection and moves it through the four states disconnected,
 * connecting, connected and disconnecting. Every status change notifies the registered listeners.
 * connectPrinterSync opens a port chosen by the runtime type of the port info, and
 * disconnectCurrentPrinter closes it. Both run under one reentrant lock, so a connect that must
 * first drop a different port can call disconnect from inside the lock. A native port-closed
 * callback is registered in the constructor and removed in finalize; it disconnects when the
 * closed port is the current handle. The handle, port info and status fields are shared by all of
 * these paths and read without the lock by the getters.
 */
package com.bratatix.autoreplyprint.cmprint;

import static com.sun.jna.Pointer.NULL;

import com.bratatix.autoreplyprint.AutoReplyPrint;
import com.bratatix.autoreplyprint.AutoReplyPrint.CP_OnPortClosedEvent_Callback;
import com.bratatix.autoreplyprint.cmprint.CMPrinterConnectPortInfo.CMPrinterConnectBtBlePortInfo;
import com.bratatix.autoreplyprint.cmprint.CMPrinterConnectPortInfo.CMPrinterConnectBtSppPortInfo;
import com.bratatix.autoreplyprint.cmprint.CMPrinterConnectPortInfo.CMPrinterConnectComPortInfo;
import com.bratatix.autoreplyprint.cmprint.CMPrinterConnectPortInfo.CMPrinterConnectNetTcpPortInfo;
import com.bratatix.autoreplyprint.cmprint.CMPrinterConnectPortInfo.CMPrinterConnectNetUdpPortInfo;
import com.bratatix.autoreplyprint.cmprint.CMPrinterConnectPortInfo.CMPrinterConnectUsbPortInfo;
import com.sun.jna.Pointer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class CMPrinterConnector {
    public static final int CMPrinterConnector_ConnectionStatus_Disconnected = 0;
    public static final int CMPrinterConnector_ConnectionStatus_Connecting = 1;
    public static final int CMPrinterConnector_ConnectionStatus_Connected = 2;
    public static final int CMPrinterConnector_ConnectionStatus_Disconnecting = 3;

    private static final String TAG = "CMPrinterConnector";

    private CMPrinterConnectPortInfo currentPortInfo = null;
    private Pointer currentPrinterHandle = NULL;
    private int currentConnectionStatus = CMPrinterConnector_ConnectionStatus_Disconnected;
    private ReentrantLock connectionLock = new ReentrantLock();
    /**
     * Kept in a field so the JNA callback object stays reachable while the native side holds it.
     * The callback sees closures of any port, so it ignores handles other than the current one.
     */
    private CP_OnPortClosedEvent_Callback m_closed_callback = new CP_OnPortClosedEvent_Callback() {
        @Override
        public void CP_OnPortClosedEvent(Pointer p, Pointer lParam) {
            if(!p.equals(currentPrinterHandle)){ return; }
            disconnectCurrentPrinter();
        }
    };
    /**
     * Guards connectPrinterAsync against starting a second connect thread before the first
     * finishes.
     */
    private boolean isConnectThreadRunning = false;

    private List<ConnectionStatusChangedInterface> m_connectionStatusChangedInterfaceList = new ArrayList<ConnectionStatusChangedInterface>();

    public CMPrinterConnector(){
        AutoReplyPrint.INSTANCE.CP_Port_AddOnPortClosedEvent(m_closed_callback,NULL);
    }

    /**
     * Listeners run on whichever thread changed the status, including the async connect thread and
     * the native close callback, and often while the connection lock is held.
     */
    private void triggerConnectionStatusChangedEvent(){
        for(ConnectionStatusChangedInterface csci : m_connectionStatusChangedInterfaceList){
            csci.onConnectionStatusChanged();
        }
    }

    /**
     * Returns false without doing anything if a connect thread is still running; a true result
     * only means the thread started. The connect outcome reaches callers through the status
     * listeners.
     */
    public boolean connectPrinterAsync(final CMPrinterConnectPortInfo portInfo){
        if(isConnectThreadRunning){ return false;}

        isConnectThreadRunning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                connectPrinterSync(portInfo);
                isConnectThreadRunning = false;
            }
        }).start();
        return true;
    }

    /**
     * If already connected to the same port, nothing is reopened and the method returns true. If
     * connected to a different port, that port is closed first and the new one is opened.
     */
    public boolean connectPrinterSync(final CMPrinterConnectPortInfo portInfo){
        try { connectionLock.lock(); }catch (Throwable t) { t.printStackTrace(); }
        {

            try{
                if(currentConnectionStatus == CMPrinterConnector_ConnectionStatus_Connected){
                    if(!CMPrinterConnectPortInfo.isSamePort(currentPortInfo,portInfo)){
                        // Safe under the held lock because ReentrantLock lets the same thread
                        // acquire it again inside disconnectCurrentPrinter.
                        disconnectCurrentPrinter();
                    }
                }
            }catch(Throwable t){ t.printStackTrace(); }

            if(currentConnectionStatus != CMPrinterConnector_ConnectionStatus_Connected){
                // Port info is recorded before opening and is left in place even if the open
                // fails, so getCurrentPortInfo reflects the last attempt.
                try { currentPortInfo = portInfo; currentConnectionStatus = CMPrinterConnector_ConnectionStatus_Connecting; triggerConnectionStatusChangedEvent(); }catch(Throwable t){ t.printStackTrace(); }

                try{
                    if(CMPrinterConnectComPortInfo.class.isInstance(portInfo)){
                        CMPrinterConnectComPortInfo i = (CMPrinterConnectComPortInfo)portInfo;
                        currentPrinterHandle = AutoReplyPrint.INSTANCE.CP_Port_OpenCom(
                                i.com_name,
                                i.com_baudrate,
                                i.com_databits,
                                i.com_parity,
                                i.com_stopbits,
                                i.com_flowcontrol,
                                0);
                    }else if(CMPrinterConnectUsbPortInfo.class.isInstance(portInfo)){
                        CMPrinterConnectUsbPortInfo i = (CMPrinterConnectUsbPortInfo)portInfo;
                        currentPrinterHandle = AutoReplyPrint.INSTANCE.CP_Port_OpenUsb(
                                i.usb_path,
                                0);
                    }else if(CMPrinterConnectNetTcpPortInfo.class.isInstance(portInfo)){
                        CMPrinterConnectNetTcpPortInfo i = (CMPrinterConnectNetTcpPortInfo)portInfo;
                        currentPrinterHandle = AutoReplyPrint.INSTANCE.CP_Port_OpenTcp(
                                i.local_ip,
                                i.dest_ip,
                                (short)i.dest_port,
                                5000,
                                0
                        );
                    }else if(CMPrinterConnectNetUdpPortInfo.class.isInstance(portInfo)){
                        // UDP port info never yields a handle, so this path always ends
                        // disconnected.
                        currentPrinterHandle = NULL;
                    }else if(CMPrinterConnectBtSppPortInfo.class.isInstance(portInfo)){
                        CMPrinterConnectBtSppPortInfo i = (CMPrinterConnectBtSppPortInfo)portInfo;
                        currentPrinterHandle = AutoReplyPrint.INSTANCE.CP_Port_OpenBtSpp(i.bluetooth_address,0);
                    }else if(CMPrinterConnectBtBlePortInfo.class.isInstance(portInfo)){
                        CMPrinterConnectBtBlePortInfo i = (CMPrinterConnectBtBlePortInfo)portInfo;
                        currentPrinterHandle = AutoReplyPrint.INSTANCE.CP_Port_OpenBtBle(i.bluetooth_address,0);
                    }else{
                        currentPrinterHandle = NULL;
                    }
                }catch(Throwable t){ t.printStackTrace(); }

                try{
                    // Success is judged only by a non-NULL handle; an exception during the open
                    // leaves whatever handle value was set before it.
                    if(currentPrinterHandle != NULL){
                        currentConnectionStatus = CMPrinterConnector_ConnectionStatus_Connected;
                    }else{
                        currentConnectionStatus = CMPrinterConnector_ConnectionStatus_Disconnected;
                    }
                    triggerConnectionStatusChangedEvent();
                }catch(Throwable t){ t.printStackTrace(); }
            }
        }
        try { connectionLock.unlock(); }catch (Throwable t) { t.printStackTrace(); }

        // Status is read after unlocking, so another thread may already have changed it.
        return currentConnectionStatus == CMPrinterConnector_ConnectionStatus_Connected;
    }

    public void disconnectCurrentPrinter(){
        // The first check avoids taking the lock when nothing is open. The second check, made
        // under the lock, handles a concurrent disconnect that nulled the handle while this thread
        // waited.
        if(currentPrinterHandle != NULL ){
            try { connectionLock.lock(); }catch (Throwable t) { t.printStackTrace(); }
            {
                if(currentPrinterHandle != NULL){
                    try { currentConnectionStatus = CMPrinterConnector_ConnectionStatus_Disconnecting; triggerConnectionStatusChangedEvent(); }catch(Throwable t){ t.printStackTrace(); }
                    // The handle is cleared only after the close call returns, so a throwing close
                    // leaves it set while the status still moves on to disconnected.
                    try { AutoReplyPrint.INSTANCE.CP_Port_Close(currentPrinterHandle); currentPrinterHandle = NULL; }catch(Throwable t){ t.printStackTrace(); }
                    try { currentConnectionStatus = CMPrinterConnector_ConnectionStatus_Disconnected; triggerConnectionStatusChangedEvent(); }catch(Throwable t){ t.printStackTrace(); }
                }
            }
            try { connectionLock.unlock(); }catch (Throwable t) { t.printStackTrace(); }
        }
    }

    @Override
    protected void finalize() {
        // Unregisters the close callback before disconnecting, so closing the port here does not
        // re-enter this object through the callback.
        AutoReplyPrint.INSTANCE.CP_Port_RemoveOnPortClosedEvent(m_closed_callback);
        disconnectCurrentPrinter();
    }

    public int getCurrentConnectionStatus () {
        return currentConnectionStatus;
    }

    public CMPrinterConnectPortInfo getCurrentPortInfo(){
        return currentPortInfo;
    }

    public Pointer getCurrentPrinterHandle(){
        return currentPrinterHandle;
    }

    public boolean isCurrentConnectedPrinter() { return (currentConnectionStatus == CMPrinterConnector_ConnectionStatus_Connected); }

    public boolean isCurrentConnectingPrinter() { return (currentConnectionStatus == CMPrinterConnector_ConnectionStatus_Connecting); }

    public boolean isCurrentDisconnectedPrinter() { return (currentConnectionStatus == CMPrinterConnector_ConnectionStatus_Disconnected); }

    public boolean isCurrentDisconnectingPrinter() { return (currentConnectionStatus == CMPrinterConnector_ConnectionStatus_Disconnecting); }

    public interface ConnectionStatusChangedInterface{
        void onConnectionStatusChanged();
    }

    /**
     * Duplicate registrations are ignored, so each listener is called at most once per status
     * change.
     */
    public synchronized void registerConnectionStatusChangedEvent(ConnectionStatusChangedInterface csci){
        if(!m_connectionStatusChangedInterfaceList.contains(csci)){
            m_connectionStatusChangedInterfaceList.add(csci);
        }
    }

    public synchronized void unregisterConnectionStatusChangedEvent(ConnectionStatusChangedInterface csci){
        if(m_connectionStatusChangedInterfaceList.contains(csci)){
            m_connectionStatusChangedInterfaceList.remove(csci);
        }
    }
}
