/*
 * Queues outgoing and incoming file messages and runs each transfer as a request/callback exchange
 * over IM sockets, with a single send active at a time. SendFileTask dequeues a message into the
 * shared FileEvent.sendEvent and calls requestSendFile. The server's pull requests reach
 * onFilePullDataReq and are answered chunk by chunk by sendFileChunk, and onFileState reports
 * completion. Downloads use requestDownload to log in, requestPullData to ask for chunks,
 * writeFile to store them and onDownloadProgress to choose the next chunk of at most 131070 bytes.
 * The sending and downloading flags, the two queues and the static FileEvent send and download
 * events are state shared by all these steps, and finished or aborted transfers are saved and
 * reported to the one registered listener.
 */
package com.dranonia.im.imservice.callback;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;

import com.dranonia.fabao.publics.logging.Logger;
import com.dranonia.fabao.publics.logging.StorageManager;
import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.MessageEntity;
import com.dranonia.im.application.IMApplication;
import com.dranonia.im.imservice.codec.Base64Util;
import com.dranonia.im.imservice.entity.FileMessage;
import com.dranonia.im.imservice.entity.ImageMessage;
import com.dranonia.im.imservice.event.FileEvent;
import com.dranonia.im.imservice.file.IMFileLoginRsp;
import com.dranonia.im.imservice.file.IMFilePullDataReq;
import com.dranonia.im.imservice.file.IMFileRsp;
import com.dranonia.im.imservice.file.IMFileState;
import com.dranonia.im.session.NetworkUtil;
import com.dranonia.im.session.UserSession;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 消息文件发送和下载
 */
public final class FileManager extends BaseManager {

    //MARK: 成员变量
    private static FileManager instance = new FileManager();

    // 下载轮询任务的投递Handler
    public static Handler downloadPoster = new Handler();

    /**
     * Log tag; SendFileTask reads it directly.
     */
    String TAG = "IMFileManager";

    // 文件请求 主连接
    public IMSocketManager primarySender = IMSocketManager.getInstance();

    // 辅助文件连接
    public IMSocketManager secondarySender = IMSocketManager.getSecondary();

    //MARK: Handler 相关
    @SuppressLint("HandlerLeak")
    private Handler progressHandler;
    /**
     * stateHandler is a DownloadSocketHandler bound to this manager and handed out through
     * getStateHandler; progressHandler above is the FileSocketHandler handed out through
     * getProgressHandler.
     */
    @SuppressLint("HandlerLeak")
    private Handler stateHandler;

    // 下载文件轮询任务
    private Runnable downloadTask;

    // 上传文件轮询任务
    private Runnable sendTask;
    /**
     * Created with the no-arg constructor, so it posts to the Looper of the thread that builds the
     * manager; SendFileTask runs and reposts itself here.
     */
    public Handler sendHandler = new Handler();

    //MARK: 下载相关
    public List<FileMessage> downloadQueue; // 下载队列
    /**
     * Read only by handleLoginRsp, for the task ID of a successful login reply; the constructor
     * sets it to null.
     */
    IMFileRsp currentTask = null; // 当前文件任务

    //MARK: 上传相关
    List<FileMessage> sendQueue;

    //MARK: 文件相关
    int counter = 1;
    /**
     * Created by the first writeFile call of a download and reused for later chunks while
     * non-null; clearCache sets it back to null.
     */
    File localFile = null; // 本地新下载的文件
    /**
     * Reopened for each chunk in writeFile and closed in its finally block.
     */
    private RandomAccessFile localFileAccess = null; // 本地新下载的文件的访问类

    //MARK: 延时、状态相关
    int pollDelay = 2000;
    /**
     * Running byte count of the current download; onDownloadProgress compares it with the file
     * size and uses it as the next pull offset.
     */
    int downloadedBytes = 0; // 下载进度

    /**
     * Set by SendFileTask when it dequeues a file, cleared by onSendSuccess, resetSend or a
     * finished onFileState; while true the poller starts no other send and pull requests are
     * answered.
     */
    boolean sending = false; // 是否正在发送
    /**
     * Cleared by onDownloadSuccess and resetDownload; read by pendingCount, stopOnNetworkLoss,
     * persistPending and saveActiveMessages.
     */
    boolean downloading = false; // 是否正在下载

    //MARK: 监听
    private FileEventListener listener = null;

    /**
     * Single observer for send and download progress, completion and abort events; only one
     * listener is held, and clearCache drops it.
     */
    public interface FileEventListener {
        public void onFileEvent(FileEvent event);
    }

    //MARK: 构造函数
    public FileManager() {
        // Builds both queues and binds the poll tasks and socket handlers to this instance;
        // enqueueFiles, clearCache and persistPending rely on sendQueue and sendTask existing.
        downloadQueue = new ArrayList<FileMessage>();

        currentTask = null;
        localFile = null;
        localFileAccess = null;

        downloadTask = new DownloadPollTask(this);

        progressHandler = new FileSocketHandler(this);

        listener = null;

        stateHandler = new DownloadSocketHandler(this);
        sendQueue = new ArrayList<FileMessage>();
        sendTask = new SendFileTask(this);
    }

    /**
     * 获取单例对象
     *
     * @return FileManager实例对象
     */
    public static FileManager getInstance() {
        return instance;
    }

    /**
     * 队列非空时返回1，否则返回正在发送与正在下载的任务数
     *
     * @return 需要处理的文件个数
     */
    public int pendingCount() {
        // Returns 1 whenever either queue holds anything, whatever its length, so three queued
        // sends give 1. With both queues empty it counts active transfers: a running send plus a
        // running download gives 2, an idle manager 0.
        int count = 1;
        if(sendQueue.size() <= 0 && downloadQueue.size() <= 0)
            count = (sending ? 1 : 0) + (downloading ? 1 : 0);
        return count;
    }

    /**
     * 网络不可用时停止文件传输
     */
    public void stopOnNetworkLoss() {
        // When the network is lost, each active transfer is aborted, which marks, saves and
        // reports it and resets its socket state; queued files stay in their queues.
        if(!NetworkUtil.isNetworkAvailable(IMApplication.getContext())) {
            Logger.error(TAG, "isNetworkHandler#\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u505c\u6b62\u4f20\u8f93\u6587\u4ef6");
            if(downloading) abortDownload();
            if(sending) abortSend();
        }
    }

    public void setListener(FileEventListener listener) {
        this.listener = listener;
    }

    public boolean hasPendingSend(){
        boolean canSend = false;
        // A missing or empty sendQueue both mean nothing to send.
        if (sendQueue != null && sendQueue.size() > 0) {
            canSend = true;
        }
        return canSend;
    }

    /*** FileMessage  ***/

    /**
     * 把文件Message加入发送队列
     *
     * @param files 文件列表，文件的详细信息
     */
    public void enqueueFiles(List<FileMessage> files) {
        Logger.info(TAG, "sendMessageFile "+files.size());
        // 加入发送队列
        sendQueue.addAll(files);
        Logger.info(TAG, "sendMessageFile#\u52a0\u5165\u53d1\u9001\u6587\u4ef6\u961f\u5217" + files.size());

        // Removing before posting keeps a single SendFileTask callback in the handler, and the
        // zero delay starts polling at once instead of after pollDelay.
        sendHandler.removeCallbacks(sendTask);
        sendHandler.postDelayed(sendTask, 0);
    }

    /**
     * Wraps the message in a one-element list for enqueueFiles and then stores it through
     * saveFileMessage.
     */
    public void sendFile(FileMessage message) {
        ArrayList<FileMessage> fileMessages = new ArrayList<FileMessage>();
        fileMessages.add(message);

        enqueueFiles(fileMessages);
        saveFileMessage(message);
    }

    /** Sends a file message the user tapped (a retry or a file not sent yet). */
    public void startTransfer(FileMessage message) {
        sendFile(message);
    }

    /*** 上传  发送文件 ***/

    /**
     * 请求发送文件
     *
     * @param message 要发送的文件消息
     */
    public void requestSendFile(FileMessage message) {
        Logger.info(TAG, "IMFileReq#\u8bf7\u6c42\u53d1\u9001\u6587\u4ef6\uff0c\u8bf7\u6c42\u6587\u4ef6\u670d\u52a1\u5668IP\u5730\u5740");

        // buildFileRequest checks ImageMessage before FileMessage, so an image is described by its
        // path and image size, any other file message by its name and file size.
        JSONObject json = buildFileRequest(message);
        // An empty serialized request ends the send through abortSend; otherwise it goes out on
        // the primary socket with a FileRequestCallback bound to this manager.
        if (TextUtils.isEmpty(json.toString()))  {
            abortSend();
        }else {
            primarySender.sendRequest(json, 3, 28, new FileRequestCallback(this)
            );
        }
    }

    /**
     * 上传文件准备失败.
     * 中断发送文件
     */
    public void abortSend() {
        // Reports the abort through onSendSuccess, which notifies the listener, clears sending and
        // saves the message with type 5; resetSend then cancels what is pending on the secondary
        // socket.
        FileEvent.sendEvent.message.setFileMsgType(5);
        onSendSuccess(FileEvent.sendEvent);
        resetSend();
    }

    /**
     * 中断下载文件
     */
    public void abortDownload() {
        // onDownloadSuccess notifies the listener, clears downloading and saves the message with
        // type 13; resetDownload then zeroes downloadedBytes and cancels the download socket's
        // requests.
        FileEvent.downloadEvent.message.setFileMsgType(13);
        onDownloadSuccess(FileEvent.downloadEvent);
        resetDownload();
    }

    /**
     * Returns null when item is neither an ImageMessage nor a FileMessage.
     */
    private JSONObject buildFileRequest(Object item) {
        JSONObject json = null;
        if (item instanceof ImageMessage) {
            ImageMessage imageMsg = (ImageMessage)item;
            json = JsonRequestBuilder.getInstance().buildFileTransferRequest(
                    imageMsg.getPath(), imageMsg.getImageSize(),
                    LoginManager.getInstance().getUserId(),
                    imageMsg.getToId(),
                    2
            );
        } else if(item instanceof FileMessage) {
            FileMessage fileMsg = (FileMessage)item;
            json = JsonRequestBuilder.getInstance().buildFileTransferRequest(
                    fileMsg.getFileName(), fileMsg.getFileSize(),
                    LoginManager.getInstance().getUserId(),
                    fileMsg.getToId(),
                    2
            );
        }

        return json;
    }

    public Handler getProgressHandler(){
        return progressHandler;
    }

    /**
     * 文件服务器登录
     * 准备上传文件
     *
     * @param taskID 任务ID
     */
    public void requestFileServerLogin(String taskID, int role, int command) {
        Logger.info(TAG, "IMFileLoginReq#\u51c6\u5907\u767b\u5f55\u6587\u4ef6\u670d\u52a1\u5668");

        // Sent on the secondary socket, the same one sendFileChunk uses for data, with a
        // FileLoginCallback bound to this manager.
        JSONObject json = JsonRequestBuilder.getInstance().buildFileRoleRequest(
                LoginManager.getInstance().getUserId(), taskID, 3);

        secondarySender.sendRequest(json, 3, 23,
                new FileLoginCallback(this));
    }
    /**
     * 文件服务器登录 请求登录服务器回调函数
     *
     * @param body 请求服务器返回的响应体
     */
    public void onFileLoginResponse(int seqNo, JSONObject body) {

        Gson gson = new Gson();
        IMFileLoginRsp response;
        // Any failure while parsing or handling the reply is logged and aborts the send.
        try {
            // Gson maps the reply's JSON fields onto IMFileLoginRsp by name.
            response = gson.fromJson(body.toString(), IMFileLoginRsp.class);

            handleLoginRsp(response);
        }catch (Exception ex){
            Logger.error(TAG, "IMFileLoginRes#IOException IO \u5f02\u5e38");
            abortSend();
        }
    }

    void handleLoginRsp(IMFileLoginRsp response) {
        Logger.info(TAG, "IMFileLoginReq#\u767b\u5f55\u6587\u4ef6\u670d\u52a1\u5668\u6210\u529f\uff0c\u6784\u5efa\u53d1\u9001\u6587\u4ef6 json\u4fe1\u606f");
        int resultCode = response.result_code;
        // Only result code 0 counts as success; any other code aborts the send.
        if (resultCode == 0) {
            FileEvent.sendEvent.message.setFileMsgType(8);
            // currentTask must be set before a successful reply arrives. Otherwise this throws,
            // and onFileLoginResponse catches it and aborts the send.
            FileEvent.sendEvent.message.setFileTaskID(currentTask.task_id);
            // The content JSON is rebuilt after the type and task ID change so the stored copy
            // carries them.
            String content = FileEvent.sendEvent.message.toJsonString();
            FileEvent.sendEvent.message.setContent(content);
            DBInterface.getInstance().saveMessage(FileEvent.sendEvent.message);
            Logger.info(TAG, "\u767b\u5f55\u6587\u4ef6\u670d\u52a1\u5668\u6210\u529f ResultCode = " + resultCode);
        } else {
            //登陆文件服务器失败
            abortSend();
        }
    }

    private void handleLoginResult(IMFileLoginRsp response) {
        Logger.info(TAG, "IMFileLoginReq#\u767b\u5f55\u6587\u4ef6\u670d\u52a1\u5668\u6210\u529f\uff0c\u6784\u5efa\u53d1\u9001\u6587\u4ef6 json\u4fe1\u606f");
        // Same steps as handleLoginRsp, except that the task ID comes from the reply itself
        // instead of currentTask.
        if (response.result_code == 0) {
            FileEvent.sendEvent.message.setFileMsgType(8);
            FileEvent.sendEvent.message.setFileTaskID(response.task_id);
            String content = FileEvent.sendEvent.message.toJsonString();
            FileEvent.sendEvent.message.setContent(content);
            DBInterface.getInstance().saveMessage(FileEvent.sendEvent.message);
            Logger.info(TAG, "\u767b\u5f55\u6587\u4ef6\u670d\u52a1\u5668\u6210\u529f");
        } else {
            //登陆文件服务器失败
            abortSend();
        }
    }

    /**
     * 文件服务器请求拉取数据，正在发送时回送对应的数据块
     *
     * @param body json数据
     */
    public void onFilePullDataReq(JSONObject body) {
        Gson gson = new Gson();
        IMFilePullDataReq response = gson.fromJson(body.toString(), IMFilePullDataReq.class);

        // Pull requests arriving while no send is active are parsed and dropped.
        if (sending) {
            Logger.info(TAG, "msgIMFilePullDataReq#\u6587\u4ef6\u670d\u52a1\u5668\u51c6\u5907\u62c9\u53d6\u6570\u636e: \u4e3b\u7ebf\u7a0b ID" +
                    IMApplication.getMainThreadId() + " : \u5f53\u524d\u7ebf\u7a0bID " + android.os.Process.myTid());
            int dataSize = response.data_size;
            int pullOffset = response.offset;
            String taskID = response.task_id;

            FileEvent.sendEvent.message.setFileMsgType(8);
            // Chunks sent from here carry sequence number 0; sendFileChunk clamps the size to the
            // file's end.
            sendFileChunk(dataSize, pullOffset, taskID, 0);
        }
    }

    public void sendFileChunk(int dataSize, int offset,
                              String taskID, int seqNo) {
        Logger.info(TAG, "rspIMFilePullDataRsp#\u670d\u52a1\u5668\u8bf7\u6c42\u62c9\u53d6\u6570\u636e, \u5927\u5c0f\u4e3a\uff1a" + dataSize);

        int userID;
        try {
            // If the session lookup throws, the first personal user stored in the database
            // supplies the ID.
            userID = UserSession.getInstance().getLoginInfo().getUserId();
        } catch (Exception ex) {
            userID = DBInterface.getInstance().getFirstUserPersonal().getUserId();
        }

        FileMessage sendFileMessage = FileEvent.sendEvent.message;
        // A request past the end is cut to what remains: with a 300000-byte file, offset 262140
        // and size 131070 give 393210, so the size becomes 37860.
        if (offset + dataSize > sendFileMessage.getFileSize())
            dataSize = sendFileMessage.getFileSize() - offset;
        byte[] bytes = readFileBytes(sendFileMessage.getPath(), offset, dataSize);

        // readFileBytes has already aborted the send when it returns null, so nothing is sent.
        if (bytes == null) {
            return;
        } else {
            String strData = Base64Util.getInstance().encode(bytes);
            JSONObject body = JsonRequestBuilder.getInstance().buildFileDataRequest(seqNo, taskID,
                    userID, offset, strData);
            //设置相关的参数属性
            FileEvent.sendEvent.updatePath(sendFileMessage.getPath());
            // Progress is cumulative: this chunk's size is added to the value already stored on
            // the message before the listener is told.
            FileEvent.sendEvent.message.setProgress(sendFileMessage.getProgress() + dataSize);
            notifySendEvent(FileEvent.sendEvent);

            if (secondarySender != null) {
                Logger.info(TAG, "rspIMFilePullDataRsp#\u51c6\u5907\u62c9\u53d6\u4e0b\u4e00\u6b21\n" + "----------------------------\u5206\u5272\u7ebf---------------------------------");
                // Sent without a callback; nothing here sends another chunk, the next one follows
                // a later pull request.
                secondarySender.sendRequest(body, 3, 27);
            }
        }
    }

    public byte[] readFileBytes(String fileName, int offset, int byteCount){
        // The buffer is sized to byteCount and filled by one read starting at offset.
        byte[] data=new byte[byteCount];
        File file = new File(fileName);
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
            randomAccessFile.seek(offset);
            randomAccessFile.read(data);
        }catch (FileNotFoundException e){
            abortSend();
            Logger.error(TAG, "getFileData2Byte#\u6587\u4ef6\u672a\u627e\u5230");
            data = null;
        }catch (IOException e){
            abortSend();
            Logger.error(TAG, "getFileData2Byte#\u8bfb\u53d6\u6587\u4ef6\u5931\u8d25");
            data = null;
        }finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                }catch (IOException e) {
                    // 关闭失败不影响已读取的数据
                }
            }
        }
        return data;
    }

    /**
     * 文件状态通知
     * 发送完成
     *
     * @param body json数据
     */
    public void onFileState(JSONObject body){
        Gson gson = new Gson();
        IMFileState response = gson.fromJson(body.toString(), IMFileState.class);

        // Only state 3 is handled; other states are ignored.
        switch (response.state){
            case 3 :
            {
                //自己的sender
                if (response.user_id == UserSession.getInstance().getLoginInfo().getUserId()) {
                    Logger.info(TAG, "IMFileState#\u6587\u4ef6\u53d1\u9001\u5b8c\u6210");
                    Logger.info(TAG, "IMFileState#\u6587\u4ef6\u53d1\u9001\u5b8c\u6210 -- \u8bf7\u6c42\u670d\u52a1\u5668\u5b58\u50a8\u6587\u4ef6");
                    // Order: mark file status 1 and message status 3 (sent), store them and the
                    // session's latest message, notify the listener, send the offline-file request, then clear sending so SendFileTask
                    // can start the next file.
                    FileEvent.sendEvent.message.setFileMsgType(1);
                    FileEvent.sendEvent.message.setStatus(3);
                    saveFileMessage(FileEvent.sendEvent.message);
                    MessageManager.getInstance().sessionDb.updateSession(FileEvent.sendEvent.message);
                    notifySendEvent(FileEvent.sendEvent);
                    notifyFileSent();
                    sending = false;
                }
                //下载完成后
                else {
                    Logger.info(TAG, "IMFileState#\u4e0b\u8f7d\u6587\u4ef6\u6210\u529f\uff0c\u51c6\u5907\u4e0b\u8f7d\u4e0b\u4e00\u4e2a");

                }
            }
        }
    }

    public void notifyFileSent() {
        FileMessage message = FileEvent.sendEvent.message;
        // Describes the finished upload from the shared send event; Integer.parseInt throws
        // NumberFormatException if the stored port isn't a decimal number.
        JSONObject body = JsonRequestBuilder.getInstance().buildOfflineFileRequest(
                LoginManager.getInstance().getUserId(),
                message.getToId(), message.getFileTaskID(),
                message.getFileName(), message.getFileSize(),
                message.getFileIP(), Integer.parseInt(message.getFilePort())
        );
        // Goes out on the primary socket, not on the secondary one that carried the data.
        IMSocketManager.getInstance().sendRequest(body, 3,
                33);
    }

    /**
     * 下载文件到磁盘
     *
     * @param msg fileMessage
     */
    public void enqueueDownload(FileMessage msg) {
        // As with sends, the poll task is removed then reposted at once so only one callback is
        // pending on downloadPoster.
        downloadQueue.add(msg);
        downloadPoster.removeCallbacks(downloadTask);
        downloadPoster.postDelayed(downloadTask, 0);
    }

    /**
     * 下载 请求拉取文件
     *
     * @param taskID 文件任务ID
     * @param offset 偏移
     * @param dataSize 发送数据量
     */
    public void requestPullData(String taskID, int offset, int dataSize) {
        Logger.info(TAG, "IMFilePullDataReq#\u8bf7\u6c42\u62c9\u53d6\u670d\u52a1\u5668\u6587\u4ef6");
        // The chunk request goes to the download socket, and FilePullDataCallback receives the
        // reply.
        JSONObject body = JsonRequestBuilder.getInstance().buildFileChunkRequest(taskID, offset,
                2,
                LoginManager.getInstance().getUserId(), dataSize);
        IMSocketManager.getDownloadSocket().sendRequest(body, 3,
                26, new FilePullDataCallback(this));
    }

    /**
     * 将传输过来的文件内容写入本地文件
     *
     * @param fileContent 文件内容
     * @param offset 写入偏移
     */
    public void writeFile(String fileName, byte[] fileContent, int offset) {
        try {
            // The target file is created only on a download's first chunk; later chunks reuse
            // localFile and just reopen it.
            if (localFile == null) {
                FileMessage message = FileEvent.downloadEvent.message;
                String rootPath = StorageManager.getInstance().getRootPath();
                String filePath = rootPath + message.getFileName();
                localFile = new File(filePath);
                // Reject names that resolve outside the storage root, such as names with ".."
                // segments. localFile is reset and the download is aborted.
                if (!isInsideRoot(localFile, rootPath)) {
                    localFile = null;
                    throw new IOException("invalid file name");
                }

                // An existing name gets a numbered copy, e.g. report.pdf becomes report(1).pdf, or
                // report(2).pdf if that exists too; the new name is checked against the root
                // again.
                if (localFile.exists()) {
                    // 文件名-> 例如 xxx(1).apk
                    localFile = createUniqueFile(filePath, 1);
                    if (!isInsideRoot(localFile, rootPath)) {
                        localFile = null;
                        throw new IOException("invalid file name");
                    }
                }else {
                    // For a new name, missing parent directories are made before createNewFile.
                    localFile.getParentFile().mkdirs();
                }
                // The chosen path is written into the message and its content JSON before any data
                // is stored.
                updateFileName(localFile.getPath(), FileEvent.downloadEvent.message);

                localFile.createNewFile();
            }

            // A fresh RandomAccessFile per chunk lets chunks land at any offset without holding a
            // handle between calls.
            localFileAccess = new RandomAccessFile(localFile, "rw");

            localFileAccess.seek(offset);
            localFileAccess.write(fileContent);
        }catch (FileNotFoundException e) {
            Logger.error(TAG, "writeFile#\u6587\u4ef6\u672a\u627e\u5230");
            abortDownload();
        }catch (IOException e) {
            Logger.error(TAG, "writeFile#IOException");
            abortDownload();
        }finally {
            try {
                if (localFileAccess != null) {
                    localFileAccess.close();
                }
            }catch (IOException e) {
                Logger.error(TAG, "writeFile#\u5173\u95ed\u6587\u4ef6\u5f02\u5e38IOException");
                e.printStackTrace();
            }
        }
    }

    private boolean isInsideRoot(File file, String rootPath) throws IOException {
        // An empty root falls back to the working directory. Both paths are made canonical,
        // resolving ".." and links, and the base gets a trailing separator, so a root of /data/im
        // gives /data/im/, which /data/im2/x does not start with.
        String base = new File(TextUtils.isEmpty(rootPath) ? "." : rootPath).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Rebuilds content so the serialized message matches the new path.
     */
    public void updateFileName(String fileName, FileMessage fileMessage) {
        fileMessage.setPath(fileName);
        fileMessage.setContent(fileMessage.toJsonString());
    }

    /**
     * 累计已下载的数据长度，未下载完时继续拉取
     */
    void onDownloadProgress(int dataLen) {
        FileMessage message = FileEvent.downloadEvent.message;
        downloadedBytes += dataLen;
        // Completion needs an exact match. With 300000 bytes and 131070 received, 168930 remain,
        // so 131070 are pulled at offset 131070; at 262140 the last 37860 are pulled, and 300000
        // ends the download.
        if (downloadedBytes == message.getFileSize()) {
            //所有数据传输完成
            Logger.error(TAG, "\u4e0b\u8f7d#\u4e0b\u8f7d\u5b8c\u6bd5");
            // On completion: tell the server via sendFileCancel, set status 12, force progress to
            // the full size, and hand on to onDownloadSuccess, which clears downloading and saves
            // the message with its path. downloadedBytes is reset only by resetDownload or clearCache.
            sendFileCancel(message.getPeerId(), message.getFileTaskID());
            message.setFileMsgType(12);
            //进度置为文件大小
            FileEvent.downloadEvent.message.setProgress(FileEvent.downloadEvent.message.getFileSize());

            onDownloadSuccess(FileEvent.downloadEvent);
        } else {
            //继续接着拉取数据
            Logger.error(TAG, "\u4e0b\u8f7d#\u5df2\u7ecf\u4e0b\u8f7d\u4e86\u7684\u603b\u5927\u5c0f \uff1a" + downloadedBytes + " \u6587\u4ef6\u603b\u5927\u5c0f\u4e3a\uff1a" + message.getFileSize() + " \u7ee7\u7eed\u62c9\u53d6 ");
            int remaining = message.getFileSize() - downloadedBytes;
            if (remaining > 131070) {
                requestPullData(message.getFileTaskID(), downloadedBytes,
                        131070);
            } else {
                requestPullData(message.getFileTaskID(), downloadedBytes,
                        remaining);
            }
        }
    }

    /**
     * 下载重置
     */
    public void resetDownload() {
        // Touches only the counter, the flag and the socket's requests; the queue and the event
        // message are left as they are.
        downloadedBytes = 0;
        downloading = false;
        IMSocketManager.getDownloadSocket().cancelAll();
    }

    /**
     * 发送重置
     */
    public void resetSend() {
        sending = false;
        // This cancels pending requests on the send socket.
        secondarySender.cancelPending();
    }

    /**
     * 下载完毕调用
     */
    private void sendFileCancel(int peerID, String taskID) {
        // Sent when the last chunk has arrived, carrying the peer, the own user ID and the task,
        // on the primary socket.
        JSONObject body = JsonRequestBuilder.getInstance().buildFileTaskRequest(peerID,
                LoginManager.getInstance().getUserId(), taskID);
        IMSocketManager.getInstance().sendRequest(body,
                3, 34);
    }

    public File createUniqueFile(String filePath, int counter) {
        // The counter goes before the last dot of the whole path, or at the end when there is
        // none: /root/a.apk with 1 gives /root/a(1).apk, /root/notes gives /root/notes(1).
        int lastIndex = filePath.lastIndexOf(".");
        // 没有扩展名时把序号加在末尾
        if (lastIndex < 0) {
            lastIndex = filePath.length();
        }
        Logger.error(TAG, filePath.substring(0, lastIndex)
                + "(" + counter + ")" + filePath.substring(lastIndex, filePath.length()));
        File uniqueFile = new File(filePath.substring(0, lastIndex)
                + "(" + counter + ")" + filePath.substring(lastIndex, filePath.length())
        );
        // 保证文件的唯一
        if (uniqueFile.exists()) {
            // Recursion retries the original path with the next number until a free name is found.
            uniqueFile = createUniqueFile(filePath, counter + 1);
        } else {
            // On success the message's file name becomes the last segment of filePath as passed
            // in, that is, the name without the counter.
            FileEvent.downloadEvent.message.setFileName(
                    filePath.substring(filePath.lastIndexOf(File.separator) + 1)
            );
        }
        return uniqueFile;
    }

    /**
     * 请求下载文件，先登录文件服务器
     */
    public void requestDownload(String taskId, int
            role) {
        Logger.info(TAG, "IMFileLoginReq_download#\u8bf7\u6c42\u4e0b\u8f7d\u6587\u4ef6,\u51c6\u5907\u767b\u5f55\u6587\u4ef6\u670d\u52a1\u5668");

        // Unlike the send login, the caller's role goes into the request, which is sent on the
        // download socket with a DownloadLoginCallback.
        JSONObject body = JsonRequestBuilder.getInstance().buildFileRoleRequest(
                LoginManager.getInstance().getUserId(), taskId, role
        );

        IMSocketManager.getDownloadSocket().sendRequest(body,
                3, 23,
                new DownloadLoginCallback(this));
    }

    public Handler getStateHandler(){
        return stateHandler;
    }

    public void resumeFile(FileMessage entity) {
        //重新拉起文件
        String ip = entity.getFileIP();
        String port = entity.getFilePort();
        // Reconnects the download socket to the address stored on the message; a non-numeric port
        // makes Integer.parseInt throw NumberFormatException.
        IMSocketManager.getDownloadSocket().resume(ip, Integer.parseInt(port));
    }

    @Override
    public void onStart() {

    }

    public void clearCache() {
        // Resets per-download fields and drops the listener, so a new listener must be set before
        // events are seen again.
        counter = 1;
        localFile = null;
        localFileAccess = null;
        downloadedBytes = 0;
        listener = null;
        // Active and queued transfers are saved by persistPending(true) before sending,
        // downloading and sendQueue are cleared.
        sendHandler.removeCallbacks(sendTask);
        persistPending(true);
        sendQueue.clear();
        sending = false;
        downloading = false;

        Logger.info(TAG, "IMFileManager#\u6e05\u9664\u6587\u4ef6\u7ba1\u7406\u7c7b\u7f13\u5b58");
    }

    public void persistPending(boolean shouldPersist) {
        // While the database isn't initialised nothing happens here, not even the reset.
        if (DBInterface.getInstance().isInit()) {
            List<MessageEntity> pendingMessages = new ArrayList<MessageEntity>();

            // Active transfers and each queued message get the abort types used by abortSend (5)
            // or abortDownload (13) and a rebuilt content JSON before being collected.
            if (shouldPersist) {
                if (sending) {
                    FileEvent.sendEvent.message.setFileMsgType(5);
                    FileEvent.sendEvent.message.setContent(FileEvent.sendEvent.message.toJsonString());
                    pendingMessages.add(FileEvent.sendEvent.message);
                }
                if (downloading) {
                    FileEvent.downloadEvent.message.setFileMsgType(13);
                    FileEvent.downloadEvent.message.setContent(FileEvent.downloadEvent.message.toJsonString());
                    pendingMessages.add(FileEvent.downloadEvent.message);
                }
                int sCount = sendQueue.size();
                for (int index = 0; index < sCount; index++) {
                    sendQueue.get(index).setFileMsgType(5);
                    sendQueue.get(index).setContent(sendQueue.get(index).toJsonString());
                    pendingMessages.add(sendQueue.get(index));
                }
                int dCount = downloadQueue.size();
                for (int index = 0; index < dCount; index++) {
                    downloadQueue.get(index).setFileMsgType(13);
                    downloadQueue.get(index).setContent(downloadQueue.get(index).toJsonString());
                    pendingMessages.add(downloadQueue.get(index));
                }
            }

            // Reset and queue clearing happen whether or not messages are persisted; with false
            // the transfers are simply dropped.
            resetDownload();
            resetSend();
            if(sendQueue != null) sendQueue.clear();
            if(downloadQueue != null) downloadQueue.clear();

            if (shouldPersist)
                DBInterface.getInstance().saveMessages(pendingMessages);

            pendingMessages.clear();
        }
    }

    /**
     * 保存DBFileMessage
     *
     * @param fileMessage 文件消息
     */
    public void saveFileMessage(FileMessage fileMessage) {
        try {
            // Content is rebuilt first so the stored JSON matches the fields; save errors are
            // logged and swallowed, so callers carry on.
            fileMessage.setContent(fileMessage.toJsonString());
            DBInterface.getInstance().saveMessage(fileMessage);
            Logger.info(TAG, "savaDBFileMessage#\u66f4\u65b0\u6587\u4ef6\u72b6\u6001\u5230DB\u6210\u529f");
        } catch (Exception ex) {
            Logger.error(TAG, "savaDBFileMessage#\u4fdd\u5b58fileMessage\u5931\u8d25");
        }
    }

    public void notifySendEvent(FileEvent event){
        // Null events are ignored, and with no listener the event is dropped.
        if(event == null) return;
        if (listener != null) listener.onFileEvent(event);
    }

    public void onSendSuccess(FileEvent event) {
        // Also the end step for aborted sends: it clears sending and stores the message with
        // whatever type it carries, so event must be non-null for the save.
        if (event != null && listener != null) listener.onFileEvent(event);

        //本地任务结束
        sending = false;
        saveFileMessage(event.message);
    }

    public void notifyDownloadEvent(FileEvent event){
        if(event == null) return;
        if (listener != null) listener.onFileEvent(event);
    }

    public void onDownloadSuccess(FileEvent event) {
        // Also the end step for aborted and finished downloads: it clears downloading and stores
        // the message, so event must be non-null.
        if (event != null && listener != null) listener.onFileEvent(event);

        downloading = false;
        saveFileMessage(event.message);
    }

    public void saveActiveMessages() {
        // Stores the active messages with their current type and progress without stopping either
        // transfer.
        if (sending) saveFileMessage(FileEvent.sendEvent.message);
        if (downloading) saveFileMessage(FileEvent.downloadEvent.message);
    }

}
