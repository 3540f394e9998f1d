package com.bratatix.autoreplyprint.caprint;

import com.bratatix.autoreplyprint.AutoReplyPrint;
import com.sun.jna.Pointer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 *
 * 连接打印机类
 *
 * */
public class CAPrinterConnector {

    //连接状态 未连接
    public static final int ConnectionStatus_Disconnected = 0;
    //连接状态 正在连接
    public static final int ConnectionStatus_Connecting   = 1;
    //连接状态 已连接
    public static final int ConnectionStatus_Connected    = 2;
    //连接状态 正在断开
    public static final int ConnectionStatus_Disconnecting = 3;

    private static final String TAG = "PrinterConnector";

    private CAPrinterDevice currentPrinterDevice = null;

    /**
     * Pointer.NULL means no open port. Every method here compares against it by reference, so
     * failed opens must store Pointer.NULL itself.
     */
    private Pointer currentPrinterHandle = Pointer.NULL;

    private int currentConnectionStatus = CAPrinterConnector.ConnectionStatus_Disconnected;
    private ReentrantLock connectionLock = new ReentrantLock();
    private AutoReplyPrint.CP_OnPortClosedEvent_Callback m_closed_callback = new AutoReplyPrint.CP_OnPortClosedEvent_Callback() {
        @Override
        public void CP_OnPortClosedEvent(Pointer pPortHandle, Pointer context) {
            //监测到端口断开
            if(!pPortHandle.equals(currentPrinterHandle)) {
                return;
            }
            //断开打印机
            disconnectPrinter();
        }
    };

    public CAPrinterConnector() {
        // The callback is registered for this object's lifetime and removed again in finalize.
        AutoReplyPrint.INSTANCE.CP_Port_AddOnPortClosedEvent(m_closed_callback, Pointer.NULL);
    }
    //监测连接状态
    public interface ConnectionStatusChangedInterface {
        void onConnectionStatusChanged();
    }

    private boolean isConnectThreadRunning = false;

    /**
     *
     * 连接状态的监听变化List
     *
     * */
    private List<ConnectionStatusChangedInterface> m_connectionStatusChangedInterfaceList = new CopyOnWriteArrayList<ConnectionStatusChangedInterface>();

    /**
     *
     * m_connectionStatusChangedInterfaceList 增加新的连接监听状态
     *
     * */
    public synchronized void registerConnectionStatusChangedEvent(ConnectionStatusChangedInterface interface_obj)
    {
        // Registering the same listener twice has no effect, so each listener is notified once per
        // change.
        if(!m_connectionStatusChangedInterfaceList.contains(interface_obj)) {
            m_connectionStatusChangedInterfaceList.add(interface_obj);
        }
    }

    public synchronized void unregisterConnectionStatusChangedEvent(ConnectionStatusChangedInterface interface_obj) {

        if(m_connectionStatusChangedInterfaceList.contains(interface_obj)) {

            m_connectionStatusChangedInterfaceList.remove(interface_obj);

        }

    }

    /**
     *
     * 触发连接状态的监听变化
     *
     * */
   private void triggerConnectionStatusChangedEvent() {

       // Notification follows registration order.
       for (ConnectionStatusChangedInterface interface_obj : m_connectionStatusChangedInterfaceList) {

           interface_obj.onConnectionStatusChanged();
       }
   }

    /**
     *
     * 连接打印机 异步执行，不阻塞UI执行
     *
     * */
    public boolean connectPrinterAsync(final CAPrinterDevice printerDevice) {
        // Only one background connect may run at a time. A second request is rejected with false,
        // not queued.
        if (isConnectThreadRunning) {
            return false;
        }

        isConnectThreadRunning = true;
        Thread connectThread = new Thread(new Runnable() {
            public void run() {
                connectPrinterSync(printerDevice);
                // The flag is cleared only after connectPrinterSync returns, whether the connect
                // succeeded or failed.
                isConnectThreadRunning = false;
            }
        });
        connectThread.start();
        return true;
    }

    /**
     *
     * 连接打印机
     *
     * */
    public boolean connectPrinterSync(final CAPrinterDevice printerDevice) {

        try {
            connectionLock.lock();
        }
        catch (Throwable e) {
            e.printStackTrace();
        }

        try {

            if (currentConnectionStatus == CAPrinterConnector.ConnectionStatus_Connected)
            {
                // A connection to a different port is closed first. The same port keeps the
                // existing handle, and the call returns true without reopening it. The lock is
                // reentrant, so disconnectPrinter can take it again here.
                if (!CAPrinterDevice.isPortEqual(currentPrinterDevice, printerDevice))
                {
                    disconnectPrinter();
                }
            }
        }
        catch (Throwable e) {

            e.printStackTrace();

        }

        // 开始连接
        if (currentConnectionStatus != CAPrinterConnector.ConnectionStatus_Connected)
        {

            // 触发连接打印机事件
            try {

                // The device is recorded before the port is opened, so getCurrentPrinterDevice
                // returns it even when the open fails.
                currentPrinterDevice = printerDevice; // 获取当前需要操作的打印机

                currentConnectionStatus = CAPrinterConnector.ConnectionStatus_Connecting; // 更改连接状态

                // Listeners run on the calling thread while connectionLock is held. For
                // connectPrinterAsync that is the background thread.
                triggerConnectionStatusChangedEvent();

            }
            catch (Throwable e) {

                e.printStackTrace();

            }

            // 开始连接
            try {

                // A missing port_type or a throwing open call is only printed. The handle check
                // below then sets the final status.
                String port_type = printerDevice.port_type;

                // 属于COM口类型
                if (port_type.compareTo("com") == 0)
                {

                    //打印机处理接口 作用：初始化串口
                    currentPrinterHandle = AutoReplyPrint.INSTANCE.CP_Port_OpenCom(printerDevice.port_address, printerDevice.comBaudrate, printerDevice.comDataBits, printerDevice.comParity, printerDevice.comStopBits, printerDevice.comFlowControl, printerDevice.autoreplymode);
                }
                // 属于USB类型
                else if (port_type.compareTo("usb") == 0)
                {
                    currentPrinterHandle = AutoReplyPrint.INSTANCE.CP_Port_OpenUsb(printerDevice.port_address, printerDevice.autoreplymode);
                }
                // 属于网络(TCP)类型
                else if (port_type.compareTo("tcp") == 0)
                {
                    // The int port number is narrowed to short, which keeps its low 16 bits. For
                    // example, 9100 stays 9100 and 65535 becomes -1.
                    currentPrinterHandle = AutoReplyPrint.INSTANCE.CP_Port_OpenTcp(null, printerDevice.port_address, (short)printerDevice.tcpPortNumber, 5000, printerDevice.autoreplymode);
                }
                // 属于蓝牙SPP通信模式类型
                else if (port_type.compareTo("btspp") == 0)
                {
                    currentPrinterHandle = AutoReplyPrint.INSTANCE.CP_Port_OpenBtSpp(printerDevice.port_address, printerDevice.autoreplymode);
                }
                // 属于蓝牙BLE非SPP通信模式类型
                else if (port_type.compareTo("btble") == 0)
                {
                    currentPrinterHandle = AutoReplyPrint.INSTANCE.CP_Port_OpenBtBle(printerDevice.port_address, printerDevice.autoreplymode);
                }
                // 未知的端口类型
                else
                {
                    currentPrinterHandle = Pointer.NULL;
                }
            }
            catch (Throwable e) {
                e.printStackTrace();

            }


            //根据句柄更新连接状态
            try {

                // A NULL handle covers both a failed open and an unknown port type. Listeners then
                // see Connecting followed by Disconnected.
                if(currentPrinterHandle == Pointer.NULL) {

                    currentConnectionStatus = CAPrinterConnector.ConnectionStatus_Disconnected;

                }
                else {

                    currentConnectionStatus = CAPrinterConnector.ConnectionStatus_Connected;

                }

                //连接状态触发改变事件
                triggerConnectionStatusChangedEvent();

            } catch (Throwable e) {

                e.printStackTrace();

            }

        }
        try {

            connectionLock.unlock();

        } catch (Throwable e) {

            e.printStackTrace();

        }

        // This returns true either for a new connection or for an existing one on the same port.
        return (currentConnectionStatus == CAPrinterConnector.ConnectionStatus_Connected ? true : false);
    }

    /**
     *
     * 断开连接打印机
     *
     * */
    public void disconnectPrinter() {

        // The handle is tested before taking the lock and again after, so an idle connector never
        // locks. A close racing with this one finds NULL and does nothing.
        if (currentPrinterHandle != Pointer.NULL) {

            try {

                connectionLock.lock();

            } catch (Throwable e) {

                e.printStackTrace();

            }

            if (currentPrinterHandle != Pointer.NULL) {

                try {

                    currentConnectionStatus = CAPrinterConnector.ConnectionStatus_Disconnecting;

                    triggerConnectionStatusChangedEvent();

                } catch (Throwable e) {

                    e.printStackTrace();

                }

                try {

                    AutoReplyPrint.INSTANCE.CP_Port_Close(currentPrinterHandle);

                    // The handle is cleared only after CP_Port_Close returns. If the close throws,
                    // the handle is kept, but the status still moves to Disconnected below.
                    currentPrinterHandle = Pointer.NULL;

                } catch (Throwable e) {

                    e.printStackTrace();

                }

                try {

                    currentConnectionStatus = CAPrinterConnector.ConnectionStatus_Disconnected;

                    triggerConnectionStatusChangedEvent();

                } catch (Throwable e) {

                    e.printStackTrace();

                }

            }

            try {

                connectionLock.unlock();

            } catch (Throwable e) {

                e.printStackTrace();

            }
        }
    }

    /**
     *
     *
     * 回收对象时
     *
     * */
    @Override
    protected void finalize(){

        // The port-closed callback is removed before any open port is closed.
        AutoReplyPrint.INSTANCE.CP_Port_RemoveOnPortClosedEvent(m_closed_callback);

        disconnectPrinter();
    }

    /**
     *
     * 获取当前的连接状态
     *
     * */

    public int getCurrentConnectionStatus() {

        return this.currentConnectionStatus;
    }

    /**
     *
     * 获取当前的打印机对象
     *
     * */
    public CAPrinterDevice getCurrentPrinterDevice() {

        return this.currentPrinterDevice;
    }

    /**
     *
     * 获取当前打印机句柄
     *
     * */
    public Pointer getCurrentPrinterHandle() {

        return this.currentPrinterHandle;
    }

    /**
     *
     *
     * 判断当前打印机是否连接
     *
     * */
    public boolean isCurrentConnectedPrinter() {

        return (this.currentConnectionStatus == CAPrinterConnector.ConnectionStatus_Connected ? true : false);
    }

    /**
     *
     * 判断当前打印机是否正在连接
     *
     * */
    public boolean isCurrentConnectingPrinter() {

        return (this.currentConnectionStatus == CAPrinterConnector.ConnectionStatus_Connecting ? true : false);
    }

    /**
     *
     * 判断当前打印机是否断开连接
     *
     * */
    public boolean isCurrentDisconnectedPrinter() {

        return (this.currentConnectionStatus == CAPrinterConnector.ConnectionStatus_Disconnected ? true : false);
    }

    /**
     *
     * 判断当前打印机是否正在断开
     *
     * */
    public boolean isCurrentDisconnectingPrinter() {

        return (this.currentConnectionStatus == CAPrinterConnector.ConnectionStatus_Disconnecting ? true : false);
    }
}
