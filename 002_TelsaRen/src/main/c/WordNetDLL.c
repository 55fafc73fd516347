/*
 * WordNetDLL: the JNI library that TelsaRen.TelsaRen_2 loads. It hands every search to the
 * WordNet 3.0 C library (wn.h, -lwordnet) and shapes the text the Java parsers read.
 *
 * - The Java search-type constants follow an older WordNet layout (SYNS=20 ... OVERVIEW=29);
 *   they are translated to wn.h's numbers here, keeping the sign (negative = recursive).
 * - wninit answers non-zero to Java on success.
 * - Spaces in a word become '_'; base forms come from morphstr, since findtheinfo does no
 *   morphology. Noun RELATIVES (no noun sense groups in 3.0) falls back to SYNS.
 * - 3.0 lines the parsers were not written for are left out ("Phrasal Verb->", "Also See->",
 *   lines of spaces only) or rewritten ("INSTANCE OF=>", "HAS INSTANCE=>" become "=>").
 * - The library keeps static buffers, so every call holds one lock.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <ctype.h>
#include <wn.h>

#define WORD_FORMS 16
#define JAVA_RELATIVES 24
#define JAVA_WNGREP 28

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

typedef struct { char *s; size_t len, cap; } Buf;

static void append( Buf *b, const char *s, size_t n )
{
	if( b->len + n + 1 > b->cap )
	{
		b->cap = ( b->len + n + 1 ) * 2;
		b->s = realloc( b->s, b->cap );
	}
	memcpy( b->s + b->len, s, n );
	b->len += n;
	b->s[b->len] = '\0';
}

/* Java's numbers 20..29 (SYNS..OVERVIEW) to wn.h 3.0's; 27 (WNESCORT) has none. */
static int translate( int type )
{
	int sign = type < 0 ? -1 : 1, t = abs( type );
	if( t >= SYNS - 3 && t <= HHOLONYM - 3 ) t += 3;
	else if( t == 27 ) return 0;
	else if( t == JAVA_WNGREP || t == JAVA_WNGREP + 1 ) t += 2;
	return sign * t;
}

/* The word with spaces as '_' followed by its base forms that differ from it; returns the count. */
static int forms( const char *word, int pos, int morph, char out[WORD_FORMS][WORDBUF] )
{
	int n = 1, i;
	char *f;
	strncpy( out[0], word, WORDBUF - 1 );
	out[0][WORDBUF - 1] = '\0';
	for( f = out[0]; *f; f++ ) if( *f == ' ' ) *f = '_';
	if( !morph ) return n;
	for( f = morphstr( out[0], pos ); f != NULL && n < WORD_FORMS; f = morphstr( NULL, pos ) )
	{
		for( i = 0; i < n && strcasecmp( out[i], f ) != 0; i++ );
		if( i < n ) continue;
		strncpy( out[n], f, WORDBUF - 1 );
		out[n++][WORDBUF - 1] = '\0';
	}
	return n;
}

/* Copies text into b, dropping "Xxx Yyy-> ..." lines and lines of spaces only, and rewriting "INSTANCE OF=>" and "HAS INSTANCE=>". */
static void filter( Buf *b, const char *text )
{
	while( *text )
	{
		const char *end = strchr( text, '\n' ), *p = text, *q;
		size_t n = end ? (size_t)( end - text + 1 ) : strlen( text );
		while( *p == ' ' ) p++;
		for( q = p; isalpha( (unsigned char)*q ) || *q == ' '; q++ );
		if( p > text && ( ( q > p && strncmp( q, "-> ", 3 ) == 0 ) || *p == '\n' || *p == '\0' ) ) { text += n; continue; }
		if( p > text && ( strncmp( p, "INSTANCE OF=>", 13 ) == 0 || strncmp( p, "HAS INSTANCE=>", 14 ) == 0 ) )
		{
			append( b, text, p - text );
			q = strstr( p, "=>" );
			append( b, q, n - ( q - text ) );
		}
		else append( b, text, n );
		text += n;
	}
}

/* The search text for the word and its base forms; the caller holds the lock and frees the result. */
static char *search( const char *word, int pos, int type, int sense )
{
	char f[WORD_FORMS][WORDBUF];
	Buf b = { NULL, 0, 0 };
	int i, n, t = translate( type );
	append( &b, "", 0 );
	if( word == NULL || pos < NOUN || pos > ADV || t == 0 ) return b.s;
	if( pos == NOUN && type == JAVA_RELATIVES ) t = SYNS;
	n = forms( word, pos, type != JAVA_WNGREP, f );
	for( i = 0; i < n; i++ ) filter( &b, findtheinfo( f[i], pos, t, sense ) );
	return b.s;
}

/* One string per sense: with gloss, the text after " -- " of each synset line; else its words. */
static jobjectArray senses( JNIEnv *env, const char *text, int gloss )
{
	jobjectArray arr;
	char *copy = strdup( text ), *line, *save = NULL, *items[1024];
	int n = 0, i, sense = 0;
	for( line = strtok_r( copy, "\n", &save ); line != NULL && n < 1024; line = strtok_r( NULL, "\n", &save ) )
	{
		char *sep = strstr( line, " -- " ), *w, *wsave = NULL;
		if( strncmp( line, "Sense ", 6 ) == 0 ) { sense = 1; continue; }
		if( !sense ) continue;
		sense = 0;
		if( gloss ) { if( sep ) items[n++] = sep + 4; continue; }
		if( sep ) *sep = '\0';
		for( w = strtok_r( line, ",", &wsave ); w != NULL && n < 1024; w = strtok_r( NULL, ",", &wsave ) )
		{
			while( *w == ' ' ) w++;
			for( i = 0; i < n && strcmp( items[i], w ) != 0; i++ );
			if( i == n ) items[n++] = w;
		}
	}
	arr = n == 0 ? NULL : (*env)->NewObjectArray( env, n, (*env)->FindClass( env, "java/lang/String" ), NULL );
	for( i = 0; i < n; i++ ) (*env)->SetObjectArrayElement( env, arr, i, (*env)->NewStringUTF( env, items[i] ) );
	free( copy );
	return arr;
}

static char *text( JNIEnv *env, jstring word, jint pos, jint type, jint sense )
{
	const char *w = word ? (*env)->GetStringUTFChars( env, word, NULL ) : NULL;
	char *t;
	pthread_mutex_lock( &lock );
	t = search( w, pos, type, sense );
	pthread_mutex_unlock( &lock );
	if( w ) (*env)->ReleaseStringUTFChars( env, word, w );
	return t;
}

JNIEXPORT jint JNICALL Java_TelsaRen_TelsaRen_12_wninit( JNIEnv *env, jobject self )
{
	int r;
	pthread_mutex_lock( &lock );
	r = wninit( );
	pthread_mutex_unlock( &lock );
	return r == 0 ? 1 : 0;
}

JNIEXPORT jstring JNICALL Java_TelsaRen_TelsaRen_12_findtheinfo( JNIEnv *env, jobject self, jstring word, jint pos, jint type, jint sense )
{
	char f[WORD_FORMS][WORDBUF];
	const char *w = word ? (*env)->GetStringUTFChars( env, word, NULL ) : NULL;
	jstring r;
	pthread_mutex_lock( &lock );
	if( w != NULL && pos >= NOUN && pos <= ADV && translate( type ) != 0 )
	{
		forms( w, pos, 0, f );
		r = (*env)->NewStringUTF( env, findtheinfo( f[0], pos, translate( type ), sense ) );
	}
	else r = (*env)->NewStringUTF( env, "" );
	pthread_mutex_unlock( &lock );
	if( w ) (*env)->ReleaseStringUTFChars( env, word, w );
	return r;
}

JNIEXPORT jstring JNICALL Java_TelsaRen_TelsaRen_12_findAllTheInfo( JNIEnv *env, jobject self, jstring word, jint pos, jint type, jint sense )
{
	char *t = text( env, word, pos, type, sense );
	jstring r = (*env)->NewStringUTF( env, t );
	free( t );
	return r;
}

JNIEXPORT jobjectArray JNICALL Java_TelsaRen_TelsaRen_12_getDefinitions( JNIEnv *env, jobject self, jstring word, jint pos, jint type, jint sense )
{
	char *t = text( env, word, pos, type, sense );
	jobjectArray r = senses( env, t, 1 );
	free( t );
	return r;
}

JNIEXPORT jobjectArray JNICALL Java_TelsaRen_TelsaRen_12_getJustWords( JNIEnv *env, jobject self, jstring word, jint pos, jint type, jint sense )
{
	char *t = text( env, word, pos, type, sense );
	jobjectArray r = senses( env, t, 0 );
	free( t );
	return r;
}

JNIEXPORT jobjectArray JNICALL Java_TelsaRen_TelsaRen_12_getMorphForms( JNIEnv *env, jobject self, jstring word, jint pos )
{
	char f[WORD_FORMS][WORDBUF];
	const char *w = word ? (*env)->GetStringUTFChars( env, word, NULL ) : NULL;
	jobjectArray arr = NULL;
	int n = 0, i;
	pthread_mutex_lock( &lock );
	if( w != NULL && pos >= NOUN && pos <= ADV ) n = forms( w, pos, 1, f );
	pthread_mutex_unlock( &lock );
	if( w ) (*env)->ReleaseStringUTFChars( env, word, w );
	if( n > 1 ) arr = (*env)->NewObjectArray( env, n - 1, (*env)->FindClass( env, "java/lang/String" ), NULL );
	for( i = 1; i < n; i++ ) (*env)->SetObjectArrayElement( env, arr, i - 1, (*env)->NewStringUTF( env, f[i] ) );
	return arr;
}
