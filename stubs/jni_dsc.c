/*
 * Stand-in for the native client library jni_dsc: the database server and its client library
 * cannot be had, so this replacement hands every statement to SQLite. The data lives in the
 * SQLite file named by the environment variable JNI_DSC_DB (default jni_dsc.db in the working
 * directory); the host, port, user and password a caller gives are not used.
 * Only the natives that DCIJNI's methods call are here, with the buffer layouts DCIJNI reads.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sqlite3.h>

typedef struct {
	sqlite3 *db;
	sqlite3_stmt *cur;	/* the current result */
	int cur_owned;		/* cur came from dciQuery and is finalized when replaced */
	int have_row;		/* 1: cur holds a stepped row not yet fetched, -1: cur has no more rows */
	int autocommit;
	long changes;
	char err[512];
} dsc_conn;

typedef struct {
	sqlite3_stmt *st;
	dsc_conn *c;
} dsc_sql;

#define CONN(p) ((dsc_conn *)(intptr_t)(p))
#define SQL(id) ((dsc_sql *)(intptr_t)(id))
#define NATIVE(type, name) JNIEXPORT type JNICALL Java_com_ralreno_dmdb_DCIJNI_##name

static int set_err(dsc_conn *c, const char *msg)
{
	snprintf(c->err, sizeof(c->err), "%-4s", msg);
	return -1;
}

static void put2(unsigned char *b, int v)
{
	b[0] = v & 0xff;
	b[1] = (v >> 8) & 0xff;
}

static void drop_cur(dsc_conn *c)
{
	if (c->cur) {
		if (c->cur_owned)
			sqlite3_finalize(c->cur);
		else
			sqlite3_reset(c->cur);
	}
	c->cur = NULL;
	c->have_row = 0;
}

/* Opens a transaction for a statement that writes when autocommit is off and none is open. */
static int begin(dsc_conn *c, sqlite3_stmt *st)
{
	if (c->autocommit || sqlite3_stmt_readonly(st) || !sqlite3_get_autocommit(c->db))
		return 0;
	if (sqlite3_exec(c->db, "BEGIN", NULL, NULL, NULL) != SQLITE_OK)
		return set_err(c, sqlite3_errmsg(c->db));
	return 0;
}

/* Runs a bound statement: one with columns becomes the current result, any other runs to its end. */
static int run(dsc_conn *c, sqlite3_stmt *st, int owned)
{
	int rc;
	c->changes = 0;
	if (begin(c, st)) {
		if (owned)
			sqlite3_finalize(st);
		return -1;
	}
	rc = sqlite3_step(st);
	if (rc != SQLITE_ROW && rc != SQLITE_DONE) {
		set_err(c, sqlite3_errmsg(c->db));
		if (owned)
			sqlite3_finalize(st);
		else
			sqlite3_reset(st);
		return -1;
	}
	if (sqlite3_column_count(st) > 0) {
		c->cur = st;
		c->cur_owned = owned;
		c->have_row = rc == SQLITE_ROW ? 1 : -1;
		return 0;
	}
	c->changes = sqlite3_changes(c->db);
	if (owned)
		sqlite3_finalize(st);
	else
		sqlite3_reset(st);
	return 0;
}

NATIVE(jlong, dciRealConnect)(JNIEnv *env, jobject self, jbyteArray buf, jstring user, jstring passwd, jstring dbname)
{
	const char *path = getenv("JNI_DSC_DB");
	dsc_conn *c = calloc(1, sizeof(dsc_conn));
	if (!path || !*path)
		path = "jni_dsc.db";
	c->autocommit = 1;
	if (sqlite3_open_v2(path, &c->db, SQLITE_OPEN_READWRITE | SQLITE_OPEN_CREATE, NULL) != SQLITE_OK) {
		unsigned char msg[514];
		int len = snprintf((char *)msg + 2, 512, "%s: %s", path, sqlite3_errmsg(c->db));
		if (len > 511)
			len = 511;
		put2(msg, len);
		(*env)->SetByteArrayRegion(env, buf, 0, len + 2, (jbyte *)msg);
		sqlite3_close(c->db);
		free(c);
		return -1;
	}
	return (jlong)(intptr_t)c;
}

NATIVE(void, dciSetAutoCommit)(JNIEnv *env, jobject self, jlong p, jint flag)
{
	dsc_conn *c = CONN(p);
	c->autocommit = flag;
	if (flag && !sqlite3_get_autocommit(c->db)) {
		drop_cur(c);
		sqlite3_exec(c->db, "COMMIT", NULL, NULL, NULL);
	}
}

NATIVE(jint, dciEndTrans)(JNIEnv *env, jobject self, jlong p, jint flag)
{
	dsc_conn *c = CONN(p);
	drop_cur(c);
	if (sqlite3_get_autocommit(c->db))
		return 0;
	if (sqlite3_exec(c->db, flag ? "COMMIT" : "ROLLBACK", NULL, NULL, NULL) != SQLITE_OK)
		return set_err(c, sqlite3_errmsg(c->db));
	return 0;
}

NATIVE(void, dciSetReadTime)(JNIEnv *env, jobject self, jlong p, jint seconds)
{
	sqlite3_busy_timeout(CONN(p)->db, seconds * 1000);
}

NATIVE(jint, dciQuery)(JNIEnv *env, jobject self, jlong p, jbyteArray buf)
{
	dsc_conn *c = CONN(p);
	sqlite3_stmt *st = NULL;
	jbyte *sql = (*env)->GetByteArrayElements(env, buf, NULL);
	int rc;
	drop_cur(c);
	rc = sqlite3_prepare_v2(c->db, (const char *)sql, -1, &st, NULL);
	(*env)->ReleaseByteArrayElements(env, buf, sql, JNI_ABORT);
	if (rc != SQLITE_OK)
		return set_err(c, sqlite3_errmsg(c->db));
	c->changes = 0;
	return st ? run(c, st, 1) : 0;
}

NATIVE(jint, dciError)(JNIEnv *env, jobject self, jlong p, jbyteArray buf)
{
	dsc_conn *c = CONN(p);
	int len = strlen(c->err);
	(*env)->SetByteArrayRegion(env, buf, 0, len, (jbyte *)c->err);
	return len;
}

NATIVE(jlong, dciNumRows)(JNIEnv *env, jobject self, jlong p)
{
	return CONN(p)->changes;
}

NATIVE(jint, dciNumFields)(JNIEnv *env, jobject self, jlong p)
{
	dsc_conn *c = CONN(p);
	return c->cur ? sqlite3_column_count(c->cur) : 0;
}

/* The type tags of DciSqlDefs, read off the declared type. */
static int type_tag(const char *decl)
{
	char t[64];
	int i;
	if (!decl)
		return 0;
	for (i = 0; decl[i] && i < 63; i++)
		t[i] = (decl[i] >= 'a' && decl[i] <= 'z') ? decl[i] - 32 : decl[i];
	t[i] = 0;
	if (strstr(t, "INT"))
		return 1;
	if (strstr(t, "REAL") || strstr(t, "FLOA") || strstr(t, "DOUB") || strstr(t, "NUM") || strstr(t, "DEC"))
		return 3;
	if (strstr(t, "BLOB"))
		return 4;
	if (strstr(t, "TIMESTAMP") || strstr(t, "DATETIME"))
		return 5;
	if (strstr(t, "DATE"))
		return 2;
	return 0;
}

NATIVE(jint, dciFetchFieldDirect)(JNIEnv *env, jobject self, jlong p, jint index, jbyteArray buf)
{
	dsc_conn *c = CONN(p);
	const char *decl = sqlite3_column_decltype(c->cur, index);
	const char *bracket = decl ? strchr(decl, '(') : NULL;
	char entries[3][256];
	unsigned char out[3 * 258];
	int i, j = 0, len;
	snprintf(entries[0], 256, "%s", sqlite3_column_name(c->cur, index));
	snprintf(entries[1], 256, "%d", bracket ? atoi(bracket + 1) : 0);
	snprintf(entries[2], 256, "%d", type_tag(decl));
	for (i = 0; i < 3; i++) {
		len = strlen(entries[i]);
		put2(out + j, len);
		memcpy(out + j + 2, entries[i], len);
		j += len + 2;
	}
	(*env)->SetByteArrayRegion(env, buf, 0, j, (jbyte *)out);
	return 0;
}

NATIVE(jint, dciFetchRow)(JNIEnv *env, jobject self, jlong p, jbyteArray buf, jint n, jbyteArray lobLen)
{
	dsc_conn *c = CONN(p);
	int size = (*env)->GetArrayLength(env, buf), i, j = 0, rc, len, lob;
	unsigned char *out;
	const void *data;
	if (!c->cur || c->have_row < 0)
		return 0;
	if (!c->have_row) {
		rc = sqlite3_step(c->cur);
		if (rc == SQLITE_DONE) {
			c->have_row = -1;
			return 0;
		}
		if (rc != SQLITE_ROW) {
			set_err(c, sqlite3_errmsg(c->db));
			drop_cur(c);
			return -1;
		}
	}
	c->have_row = 0;
	out = malloc(size);
	for (i = 0; i < n; i++) {
		lob = type_tag(sqlite3_column_decltype(c->cur, i)) == 4;
		if (sqlite3_column_type(c->cur, i) == SQLITE_NULL) {
			data = NULL;
			len = 0;
		} else if (lob) {
			data = sqlite3_column_blob(c->cur, i);
			len = sqlite3_column_bytes(c->cur, i);
		} else {
			data = sqlite3_column_text(c->cur, i);
			len = sqlite3_column_bytes(c->cur, i);
		}
		if (j + 2 + lob * 2 + len > size || len + lob * 2 > 0xffff) {
			free(out);
			drop_cur(c);
			return set_err(c, "row too long for the fetch buffer");
		}
		put2(out + j, len + lob * 2);
		j += 2;
		if (lob) {
			out[j] = 0;
			out[j + 1] = 0;
			j += 2;
		}
		if (len)
			memcpy(out + j, data, len);
		j += len;
	}
	(*env)->SetByteArrayRegion(env, buf, 0, j, (jbyte *)out);
	free(out);
	return 1;
}

NATIVE(jlong, dciPrepareSql)(JNIEnv *env, jobject self, jlong p, jbyteArray buf)
{
	dsc_conn *c = CONN(p);
	sqlite3_stmt *st = NULL;
	dsc_sql *s;
	jbyte *sql = (*env)->GetByteArrayElements(env, buf, NULL);
	int rc;
	drop_cur(c);
	rc = sqlite3_prepare_v2(c->db, (const char *)sql, -1, &st, NULL);
	(*env)->ReleaseByteArrayElements(env, buf, sql, JNI_ABORT);
	if (rc != SQLITE_OK || !st) {
		set_err(c, rc != SQLITE_OK ? sqlite3_errmsg(c->db) : "empty statement");
		return 0;
	}
	s = malloc(sizeof(dsc_sql));
	s->st = st;
	s->c = c;
	c->cur = st;
	c->cur_owned = 0;
	return (jlong)(intptr_t)s;
}

NATIVE(jint, dciNumParams)(JNIEnv *env, jobject self, jlong id)
{
	return sqlite3_bind_parameter_count(SQL(id)->st);
}

NATIVE(void, dciParamType)(JNIEnv *env, jobject self, jlong p, jlong id, jbyteArray types)
{
	int n = (*env)->GetArrayLength(env, types);
	jbyte *zero = calloc(n ? n : 1, 1);
	(*env)->SetByteArrayRegion(env, types, 0, n, zero);
	free(zero);
}

NATIVE(jint, dciQueryP)(JNIEnv *env, jobject self, jlong p, jlong id, jbyteArray buf, jbyteArray pType)
{
	dsc_conn *c = CONN(p);
	sqlite3_stmt *st = SQL(id)->st;
	int size = (*env)->GetArrayLength(env, buf), j = 0, i = 1, len, rc = SQLITE_OK;
	unsigned char *in = (unsigned char *)(*env)->GetByteArrayElements(env, buf, NULL);
	drop_cur(c);
	sqlite3_reset(st);
	sqlite3_clear_bindings(st);
	while (rc == SQLITE_OK && j + 2 <= size && (len = in[j] | in[j + 1] << 8) != 0) {
		if (len < 50000)
			rc = sqlite3_bind_text(st, i++, (const char *)in + j + 2, len - 1, SQLITE_TRANSIENT);
		else
			rc = sqlite3_bind_blob(st, i++, in + j + 2, len - 50000, SQLITE_TRANSIENT);
		j += 2 + (len < 50000 ? len : len - 50000);
	}
	(*env)->ReleaseByteArrayElements(env, buf, (jbyte *)in, JNI_ABORT);
	if (rc != SQLITE_OK)
		return set_err(c, sqlite3_errmsg(c->db));
	return run(c, st, 0);
}

NATIVE(jint, dciQueryArray)(JNIEnv *env, jobject self, jlong p, jlong id, jbyteArray buf, jint n, jint rows)
{
	dsc_conn *c = CONN(p);
	sqlite3_stmt *st = SQL(id)->st;
	unsigned char *in = (unsigned char *)(*env)->GetByteArrayElements(env, buf, NULL);
	unsigned char *out = malloc(rows * 4 + 1);
	int r, k, j = 0, o = 0, len, ok;
	drop_cur(c);
	for (r = 0; r < rows; r++) {
		sqlite3_reset(st);
		sqlite3_clear_bindings(st);
		ok = 1;
		for (k = 0; k < n; k++) {
			len = in[j] | in[j + 1] << 8;
			if (sqlite3_bind_text(st, k + 1, (const char *)in + j + 2, len, SQLITE_TRANSIENT) != SQLITE_OK)
				ok = 0;
			j += 2 + len;
		}
		if (ok && run(c, st, 0) == 0) {
			drop_cur(c);
			out[o] = '0';
			out[o + 1] = c->changes & 0xff;
			out[o + 2] = (c->changes >> 8) & 0xff;
			out[o + 3] = (c->changes >> 16) & 0xff;
			o += 4;
		} else {
			if (!ok)
				set_err(c, sqlite3_errmsg(c->db));
			out[o++] = '1';
		}
	}
	(*env)->ReleaseByteArrayElements(env, buf, (jbyte *)in, JNI_ABORT);
	(*env)->SetByteArrayRegion(env, buf, 0, o, (jbyte *)out);
	free(out);
	return 0;
}

NATIVE(void, dciFreeSql)(JNIEnv *env, jobject self, jlong id)
{
	dsc_sql *s = SQL(id);
	if (s->c->cur == s->st)
		drop_cur(s->c);
	sqlite3_finalize(s->st);
	free(s);
}

NATIVE(void, dciQuit)(JNIEnv *env, jobject self, jlong p)
{
	dsc_conn *c = CONN(p);
	drop_cur(c);
	sqlite3_close_v2(c->db);
	free(c);
}
