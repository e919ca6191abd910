/*
 * Implements UserInfoDao over the user_info table of a Room database. One adapter writes a
 * UserInfoData as a full row with INSERT OR REPLACE, another deletes rows by user_id, and two read
 * paths map every row back to UserInfoData, newest login_time first. Booleans travel as 0 or 1
 * integers, and connect_infos passes through ConnectInfoConverter in both directions. getAllLive
 * wraps the query in a ComputableLiveData that reruns when user_info changes, while getAll runs
 * once on the calling thread. The insert column order must match the bind positions, and the
 * column names must match those read back.
 */
package db.main;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker.Observer;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bytedance.ttgame.sdk.module.account.pojo.ConnectInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class UserInfoDaoImpl implements UserInfoDao {
    /**
     * Shared by both adapters and every query, and each write here opens and closes its own
     * transaction on it.
     */
    final RoomDatabase __db;
    /**
     * Both adapters are created once in the constructor and used by every insert and delete call.
     */
    private final EntityInsertionAdapter __insertionAdapterOfUserInfoData;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserInfoData;
    /**
     * Only builds the two adapters, and no query runs until a DAO method is called.
     */
    public UserInfoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserInfoData = new EntityInsertionAdapter<UserInfoData>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that breaks a uniqueness constraint is replaced by the
                // new one instead of failing the insert. The 27 listed columns map in order to the
                // 27 placeholders bound below.
                return "INSERT OR REPLACE INTO `user_info`(`user_id`,`nickname`,`avatar_url`,`token`,`is_verified`,`user_type`,`is_pay`,`is_bound`,`login_time`,`has_pwd`,`mobile`,`sdk_open_id`,`tt_user_id`,`email`,`aweme_name`,`aweme_is_new`,`toutiao_name`,`toutiao_is_new`,`can_bind_visitor`,`login_way`,`connect_infos`,`aweme_sec_platform_uid`,`uuid`,`multi_bind_status`,`conflict_user_id`,`is_sc_login`,`encrypted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserInfoData value) {
                // Bind indexes are 1-based and follow the column list in createQuery, so moving a
                // column there means renumbering every later bind here.
                stmt.bindLong(1, value.userId);
                // Nullable strings get an explicit bindNull, because bindString does not accept
                // null.
                if (value.nickname == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.nickname);
                }
                if (value.avatarUrl == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.avatarUrl);
                }
                if (value.token == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.token);
                }
                final int _isVerified;
                // Booleans are stored as 1 for true and 0 for false, and the read paths turn any
                // non-zero value back into true.
                _isVerified = value.isVerified ? 1 : 0;
                stmt.bindLong(5, _isVerified);
                // Primitive int and long fields cannot be null, so they are bound directly.
                stmt.bindLong(6, value.userType);
                final int _isPay;
                _isPay = value.isPay ? 1 : 0;
                stmt.bindLong(7, _isPay);
                final int _isBound;
                _isBound = value.isBound ? 1 : 0;
                stmt.bindLong(8, _isBound);
                stmt.bindLong(9, value.loginTime);
                final int _hasPwd;
                _hasPwd = value.hasPwd ? 1 : 0;
                stmt.bindLong(10, _hasPwd);
                if (value.mobile == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.mobile);
                }
                if (value.sdkOpenId == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.sdkOpenId);
                }
                stmt.bindLong(13, value.ttUserId);
                if (value.email == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.email);
                }
                if (value.awemeName == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.awemeName);
                }
                final int _isAwemeNew;
                _isAwemeNew = value.isAwemeNew ? 1 : 0;
                stmt.bindLong(16, _isAwemeNew);
                if (value.toutiaoName == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.toutiaoName);
                }
                final int _isToutiaoNew;
                _isToutiaoNew = value.isToutiaoNew ? 1 : 0;
                stmt.bindLong(18, _isToutiaoNew);
                final int _canBindVisitor;
                _canBindVisitor = value.canBindVisitor ? 1 : 0;
                stmt.bindLong(19, _canBindVisitor);
                stmt.bindLong(20, value.loginWay);
                String _connectInfos;
                // The shown converter returns "" for a null or empty list, so such a list is
                // stored as an empty string rather than SQL NULL. A two-item list is stored as
                // "encrypted;" followed by two encrypted pieces joined by a semicolon.
                _connectInfos = ConnectInfoConverter.serializeConnectInfos(value.connect_infos);
                if (_connectInfos == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, _connectInfos);
                }
                if (value.awemeSecPlatformUid == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.awemeSecPlatformUid);
                }
                if (value.uuid == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.uuid);
                }
                final int _multiBindStatus;
                _multiBindStatus = value.multiBindStatus ? 1 : 0;
                stmt.bindLong(24, _multiBindStatus);
                stmt.bindLong(25, value.conflictUserId);
                stmt.bindLong(26, value.isScLogin);
                final int _encrypted;
                _encrypted = value.encrypted ? 1 : 0;
                stmt.bindLong(27, _encrypted);
            }
        };
        // Deletion matches on user_id alone, and every other field of the passed object is
        // ignored.
        this.__deletionAdapterOfUserInfoData = new EntityDeletionOrUpdateAdapter<UserInfoData>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `user_info` WHERE `user_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserInfoData value) {
                // Only the key is bound, to the single placeholder of the DELETE statement.
                stmt.bindLong(1, value.userId);
            }
        };
    }

    @Override
    public void insert(final UserInfoData value) {
        // If the insert throws, setTransactionSuccessful is skipped, and endTransaction in finally
        // rolls the write back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfUserInfoData.insert(value);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction must run even on failure, or the database would stay inside an open
            // transaction.
            __db.endTransaction();
        }
    }

    @Override
    public int delete(final UserInfoData value) {
        // Receives the number of rows the DELETE affected, so 0 means no row had that user_id.
        int _total = 0;
        __db.beginTransaction();
        try {
            _total +=__deletionAdapterOfUserInfoData.handle(value);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
        // The count is returned only after the transaction has ended, and an exception inside
        // skips this and propagates.
        return _total;
    }

    @Override
    public LiveData<List<UserInfoData>> getAllLive() {
        // Descending login_time puts the newest login first, and rows with equal login_time have
        // no defined order between them.
        final String _sql = "select * from user_info order by login_time desc";
        // The query takes no arguments, so it is acquired with 0 bind slots and shared by every
        // compute run of this LiveData.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return (new ComputableLiveData<List<UserInfoData>>() {
            // Created lazily on the first compute and then kept, so the tracker registration
            // happens once for each LiveData.
            private Observer _observer;

            @Override
            protected List<UserInfoData> compute() {
                if (_observer == null) {
                    // Watches only the user_info table, and a change there calls invalidate, which
                    // makes ComputableLiveData run compute again and publish a new list.
                    _observer = new Observer("user_info") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    // A weak observer does not hold this LiveData alive, and keeping _observer in
                    // a field keeps the registration in force while this object exists.
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // compute runs on ComputableLiveData's background executor, so this blocking query
                // stays off the main thread.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Indexes are looked up by name once per query, so the loop does not depend on
                    // the column order of select *. A missing column makes getColumnIndexOrThrow
                    // throw IllegalArgumentException.
                    final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
                    final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
                    final int _cursorIndexOfAvatarUrl = _cursor.getColumnIndexOrThrow("avatar_url");
                    final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
                    final int _cursorIndexOfIsVerified = _cursor.getColumnIndexOrThrow("is_verified");
                    final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("user_type");
                    final int _cursorIndexOfIsPay = _cursor.getColumnIndexOrThrow("is_pay");
                    final int _cursorIndexOfIsBound = _cursor.getColumnIndexOrThrow("is_bound");
                    final int _cursorIndexOfLoginTime = _cursor.getColumnIndexOrThrow("login_time");
                    final int _cursorIndexOfHasPwd = _cursor.getColumnIndexOrThrow("has_pwd");
                    final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
                    final int _cursorIndexOfSdkOpenId = _cursor.getColumnIndexOrThrow("sdk_open_id");
                    final int _cursorIndexOfTtUserId = _cursor.getColumnIndexOrThrow("tt_user_id");
                    final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
                    final int _cursorIndexOfAwemeName = _cursor.getColumnIndexOrThrow("aweme_name");
                    final int _cursorIndexOfIsAwemeNew = _cursor.getColumnIndexOrThrow("aweme_is_new");
                    final int _cursorIndexOfToutiaoName = _cursor.getColumnIndexOrThrow("toutiao_name");
                    final int _cursorIndexOfIsToutiaoNew = _cursor.getColumnIndexOrThrow("toutiao_is_new");
                    final int _cursorIndexOfCanBindVisitor = _cursor.getColumnIndexOrThrow("can_bind_visitor");
                    final int _cursorIndexOfLoginWay = _cursor.getColumnIndexOrThrow("login_way");
                    final int _cursorIndexOfConnectInfos = _cursor.getColumnIndexOrThrow("connect_infos");
                    final int _cursorIndexOfAwemeSecPlatformUid = _cursor.getColumnIndexOrThrow("aweme_sec_platform_uid");
                    final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
                    final int _cursorIndexOfMultiBindStatus = _cursor.getColumnIndexOrThrow("multi_bind_status");
                    final int _cursorIndexOfConflictUserId = _cursor.getColumnIndexOrThrow("conflict_user_id");
                    final int _cursorIndexOfIsScLogin = _cursor.getColumnIndexOrThrow("is_sc_login");
                    final int _cursorIndexOfEncrypted = _cursor.getColumnIndexOrThrow("encrypted");
                    // The list is presized to the row count, and an empty table yields an empty
                    // list rather than null.
                    final List<UserInfoData> _result = new ArrayList<UserInfoData>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final UserInfoData _item;
                        // Each row builds a new UserInfoData, so every compute run publishes fresh
                        // objects.
                        _item = new UserInfoData();
                        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
                        // getString returns null for a NULL column, so strings written through
                        // bindNull read back as null.
                        _item.nickname = _cursor.getString(_cursorIndexOfNickname);
                        _item.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
                        _item.token = _cursor.getString(_cursorIndexOfToken);
                        final int _isVerified;
                        _isVerified = _cursor.getInt(_cursorIndexOfIsVerified);
                        // Any non-zero stored value reads as true (1 or 2 both give true), and
                        // only 0 gives false.
                        _item.isVerified = _isVerified != 0;
                        _item.userType = _cursor.getInt(_cursorIndexOfUserType);
                        final int _isPay;
                        _isPay = _cursor.getInt(_cursorIndexOfIsPay);
                        _item.isPay = _isPay != 0;
                        final int _isBound;
                        _isBound = _cursor.getInt(_cursorIndexOfIsBound);
                        _item.isBound = _isBound != 0;
                        _item.loginTime = _cursor.getLong(_cursorIndexOfLoginTime);
                        final int _hasPwd;
                        _hasPwd = _cursor.getInt(_cursorIndexOfHasPwd);
                        _item.hasPwd = _hasPwd != 0;
                        _item.mobile = _cursor.getString(_cursorIndexOfMobile);
                        _item.sdkOpenId = _cursor.getString(_cursorIndexOfSdkOpenId);
                        _item.ttUserId = _cursor.getLong(_cursorIndexOfTtUserId);
                        _item.email = _cursor.getString(_cursorIndexOfEmail);
                        _item.awemeName = _cursor.getString(_cursorIndexOfAwemeName);
                        final int _isAwemeNew;
                        _isAwemeNew = _cursor.getInt(_cursorIndexOfIsAwemeNew);
                        _item.isAwemeNew = _isAwemeNew != 0;
                        _item.toutiaoName = _cursor.getString(_cursorIndexOfToutiaoName);
                        final int _isToutiaoNew;
                        _isToutiaoNew = _cursor.getInt(_cursorIndexOfIsToutiaoNew);
                        _item.isToutiaoNew = _isToutiaoNew != 0;
                        final int _canBindVisitor;
                        _canBindVisitor = _cursor.getInt(_cursorIndexOfCanBindVisitor);
                        _item.canBindVisitor = _canBindVisitor != 0;
                        _item.loginWay = _cursor.getInt(_cursorIndexOfLoginWay);
                        List<ConnectInfoData> _connectInfos;
                        // The stored text is parsed back into a list. Empty or NULL text gives an
                        // empty list, and pieces that fail to decrypt or parse are left out.
                        _connectInfos = ConnectInfoConverter.parseConnectInfos(_cursor.getString(_cursorIndexOfConnectInfos));
                        _item.connect_infos = _connectInfos;
                        _item.awemeSecPlatformUid = _cursor.getString(_cursorIndexOfAwemeSecPlatformUid);
                        _item.uuid = _cursor.getString(_cursorIndexOfUuid);
                        final int _multiBindStatus;
                        _multiBindStatus = _cursor.getInt(_cursorIndexOfMultiBindStatus);
                        _item.multiBindStatus = _multiBindStatus != 0;
                        _item.conflictUserId = _cursor.getLong(_cursorIndexOfConflictUserId);
                        _item.isScLogin = _cursor.getInt(_cursorIndexOfIsScLogin);
                        final int _encrypted;
                        _encrypted = _cursor.getInt(_cursorIndexOfEncrypted);
                        _item.encrypted = _encrypted != 0;
                        _result.add(_item);
                    }
                    // Returning inside try still runs finally, so the cursor is closed before the
                    // list is handed back.
                    return _result;
                } finally {
                    // Only the cursor is closed here, because the statement is reused by later
                    // compute runs and released in finalize.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // compute may run many times and cannot release the shared query itself, so it
                // goes back to RoomSQLiteQuery's pool only when this ComputableLiveData is garbage
                // collected.
                _statement.release();
            }
        }).getLiveData();
    }

    @Override
    public List<UserInfoData> getAll() {
        final String _sql = "select * from user_info order by login_time desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Mapping mirrors getAllLive field for field, so a column added to one read path must
            // also be added to the other and to the insert.
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
            final int _cursorIndexOfAvatarUrl = _cursor.getColumnIndexOrThrow("avatar_url");
            final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
            final int _cursorIndexOfIsVerified = _cursor.getColumnIndexOrThrow("is_verified");
            final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("user_type");
            final int _cursorIndexOfIsPay = _cursor.getColumnIndexOrThrow("is_pay");
            final int _cursorIndexOfIsBound = _cursor.getColumnIndexOrThrow("is_bound");
            final int _cursorIndexOfLoginTime = _cursor.getColumnIndexOrThrow("login_time");
            final int _cursorIndexOfHasPwd = _cursor.getColumnIndexOrThrow("has_pwd");
            final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
            final int _cursorIndexOfSdkOpenId = _cursor.getColumnIndexOrThrow("sdk_open_id");
            final int _cursorIndexOfTtUserId = _cursor.getColumnIndexOrThrow("tt_user_id");
            final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
            final int _cursorIndexOfAwemeName = _cursor.getColumnIndexOrThrow("aweme_name");
            final int _cursorIndexOfIsAwemeNew = _cursor.getColumnIndexOrThrow("aweme_is_new");
            final int _cursorIndexOfToutiaoName = _cursor.getColumnIndexOrThrow("toutiao_name");
            final int _cursorIndexOfIsToutiaoNew = _cursor.getColumnIndexOrThrow("toutiao_is_new");
            final int _cursorIndexOfCanBindVisitor = _cursor.getColumnIndexOrThrow("can_bind_visitor");
            final int _cursorIndexOfLoginWay = _cursor.getColumnIndexOrThrow("login_way");
            final int _cursorIndexOfConnectInfos = _cursor.getColumnIndexOrThrow("connect_infos");
            final int _cursorIndexOfAwemeSecPlatformUid = _cursor.getColumnIndexOrThrow("aweme_sec_platform_uid");
            final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
            final int _cursorIndexOfMultiBindStatus = _cursor.getColumnIndexOrThrow("multi_bind_status");
            final int _cursorIndexOfConflictUserId = _cursor.getColumnIndexOrThrow("conflict_user_id");
            final int _cursorIndexOfIsScLogin = _cursor.getColumnIndexOrThrow("is_sc_login");
            final int _cursorIndexOfEncrypted = _cursor.getColumnIndexOrThrow("encrypted");
            // An empty table gives an empty list, presized from the cursor count.
            final List<UserInfoData> _result = new ArrayList<UserInfoData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final UserInfoData _item;
                _item = new UserInfoData();
                _item.userId = _cursor.getLong(_cursorIndexOfUserId);
                _item.nickname = _cursor.getString(_cursorIndexOfNickname);
                _item.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
                _item.token = _cursor.getString(_cursorIndexOfToken);
                final int _isVerified;
                _isVerified = _cursor.getInt(_cursorIndexOfIsVerified);
                _item.isVerified = _isVerified != 0;
                _item.userType = _cursor.getInt(_cursorIndexOfUserType);
                final int _isPay;
                _isPay = _cursor.getInt(_cursorIndexOfIsPay);
                _item.isPay = _isPay != 0;
                final int _isBound;
                _isBound = _cursor.getInt(_cursorIndexOfIsBound);
                _item.isBound = _isBound != 0;
                _item.loginTime = _cursor.getLong(_cursorIndexOfLoginTime);
                final int _hasPwd;
                _hasPwd = _cursor.getInt(_cursorIndexOfHasPwd);
                _item.hasPwd = _hasPwd != 0;
                _item.mobile = _cursor.getString(_cursorIndexOfMobile);
                _item.sdkOpenId = _cursor.getString(_cursorIndexOfSdkOpenId);
                _item.ttUserId = _cursor.getLong(_cursorIndexOfTtUserId);
                _item.email = _cursor.getString(_cursorIndexOfEmail);
                _item.awemeName = _cursor.getString(_cursorIndexOfAwemeName);
                final int _isAwemeNew;
                _isAwemeNew = _cursor.getInt(_cursorIndexOfIsAwemeNew);
                _item.isAwemeNew = _isAwemeNew != 0;
                _item.toutiaoName = _cursor.getString(_cursorIndexOfToutiaoName);
                final int _isToutiaoNew;
                _isToutiaoNew = _cursor.getInt(_cursorIndexOfIsToutiaoNew);
                _item.isToutiaoNew = _isToutiaoNew != 0;
                final int _canBindVisitor;
                _canBindVisitor = _cursor.getInt(_cursorIndexOfCanBindVisitor);
                _item.canBindVisitor = _canBindVisitor != 0;
                _item.loginWay = _cursor.getInt(_cursorIndexOfLoginWay);
                List<ConnectInfoData> _connectInfos;
                // Same converter path as in getAllLive, so empty or NULL text becomes an empty
                // list.
                _connectInfos = ConnectInfoConverter.parseConnectInfos(_cursor.getString(_cursorIndexOfConnectInfos));
                _item.connect_infos = _connectInfos;
                _item.awemeSecPlatformUid = _cursor.getString(_cursorIndexOfAwemeSecPlatformUid);
                _item.uuid = _cursor.getString(_cursorIndexOfUuid);
                final int _multiBindStatus;
                _multiBindStatus = _cursor.getInt(_cursorIndexOfMultiBindStatus);
                _item.multiBindStatus = _multiBindStatus != 0;
                _item.conflictUserId = _cursor.getLong(_cursorIndexOfConflictUserId);
                _item.isScLogin = _cursor.getInt(_cursorIndexOfIsScLogin);
                final int _encrypted;
                _encrypted = _cursor.getInt(_cursorIndexOfEncrypted);
                _item.encrypted = _encrypted != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The statement serves only this one query, so it is released right after the cursor
            // closes, whether mapping finished or threw.
            _statement.release();
        }
    }
}
