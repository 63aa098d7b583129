/*
 * Wraps a WebDAV server behind suspend functions built on OkHttp. Every public operation builds a
 * request with Basic credentials and sends it through executeWithRetry. executeWithRetry first
 * waits on a sliding-window rate limiter, whose timestamp deque is guarded by a mutex and shared
 * by all coroutines using this client. It then runs the call asynchronously and retries transport
 * errors and retryable statuses with growing backoff. Listing sends PROPFIND with Depth 1 and
 * reduces the href elements in the reply to the names of immediate children; listPaged layers
 * limit/offset paging with an unpaged fallback on top of that.
 */
package webdav

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Credentials
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.net.URI
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.ArrayDeque
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class WebDavClient(
    val baseUrl: String,
    val username: String,
    val password: String
) {
    /**
     * One client per instance, so every request shares its connection pool and its 30-second
     * timeouts.
     */
    val httpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * A Depth 0 PROPFIND asks only about the resource itself; any non-2xx reply, 404 included,
     * gives false, while exhausted retries throw.
     */
    suspend fun exists(path: String): Boolean {
        val request = Request.Builder()
            .url(resolveUrl(path))
            .header("Authorization", basicAuth())
            .header("Depth", "0")
            .method("PROPFIND", """<?xml version="1.0"?><propfind xmlns="DAV:"><prop><resourcetype/></prop></propfind>""".toRequestBody("application/xml".toMediaType()))
            .build()
        return executeWithRetry(request, maxRetry = 3).use { response ->
            response.code in 200..299
        }
    }

    suspend fun getText(path: String): String? {
        val request = Request.Builder()
            .url(resolveUrl(path))
            .header("Authorization", basicAuth())
            .get()
            .build()
        return executeWithRetry(request, maxRetry = 3).use { response ->
            if (response.code == 404) return null
            checkResponse(response, "GET")
            // A response without a body yields null, just as a 404 does.
            response.body?.string()
        }
    }

    suspend fun getBytes(path: String): ByteArray? {
        val request = Request.Builder()
            .url(resolveUrl(path))
            .header("Authorization", basicAuth())
            .get()
            .build()
        return executeWithRetry(request, maxRetry = 3).use { response ->
            if (response.code == 404) return null
            checkResponse(response, "GET")
            response.body?.bytes()
        }
    }

    /**
     * Stops on an empty page, on a short page, or when a page adds no new name. For example, if a
     * server ignores the query and returns the same 100 names with pageSize 100, the second page
     * adds 0 names and the loop ends.
     */
    suspend fun listPaged(path: String, pageSize: Int, maxPages: Int): Set<String> {
        val normalized = path.replace(Regex("/+"), "/")
        // Collapses slashes and forces one leading slash, so "a//b" becomes "/a/b"; an empty path
        // stays empty.
        val baseDir = if (normalized.isNotEmpty()) "/" + normalized.trimStart('/') else normalized
        val names = linkedSetOf<String>()
        var offset = 0
        var page = 0
        try {
            while (page < maxPages) {
                val pagedPath = appendQuery(path, "limit=$pageSize&offset=$offset")
                val pageNames = listDirectory(pagedPath, baseDir)
                if (pageNames.isEmpty()) {
                    break
                }
                val before = names.size
                names.addAll(pageNames)
                val added = names.size - before
                if (pageNames.size < pageSize || added == 0) {
                    break
                }
                offset += pageSize
                page += 1
            }
        } catch (e: Exception) {
            // Cancellation always propagates, and a failure after some pages have been gathered is
            // rethrown instead of returning a partial set.
            if (e is CancellationException || names.isNotEmpty()) throw e
            // paging failed before any names were collected; fall back to an unpaged listing
        }
        return if (names.isNotEmpty()) names else listDirectory(path, baseDir)
    }

    suspend fun listDirectory(path: String, baseDir: String): Set<String> {
        val request = Request.Builder()
            .url(resolveUrl(path))
            .header("Authorization", basicAuth())
            .header("Depth", "1")
            .method("PROPFIND", """<?xml version="1.0"?><propfind xmlns="DAV:"><prop><resourcetype/></prop></propfind>""".toRequestBody("application/xml".toMediaType()))
            .build()
        return executeWithRetry(request, maxRetry = 3).use { response ->
            if (response.code == 404) return emptySet()
            checkResponse(response, "PROPFIND")
            parseHrefs(response.body?.string().orEmpty(), baseDir)
        }
    }

    suspend fun putText(path: String, content: String, contentType: String) {
        val request = Request.Builder()
            .url(resolveUrl(path))
            .header("Authorization", basicAuth())
            .put(content.toRequestBody(contentType.toMediaType()))
            .build()
        executeWithRetry(request, maxRetry = 3).use { response ->
            checkResponse(response, "PUT")
        }
    }

    suspend fun putBytes(path: String, content: ByteArray, contentType: String) {
        val request = Request.Builder()
            .url(resolveUrl(path))
            .header("Authorization", basicAuth())
            .put(content.toRequestBody(contentType.toMediaType()))
            .build()
        executeWithRetry(request, maxRetry = 3).use { response ->
            checkResponse(response, "PUT")
        }
    }

    suspend fun delete(path: String) {
        val request = Request.Builder()
            .url(resolveUrl(path))
            .header("Authorization", basicAuth())
            .delete()
            .build()
        // The status is not checked, so any final response that is not retryable, such as 404,
        // counts as done.
        executeWithRetry(request, maxRetry = 3).close()
    }

    suspend fun createDirectory(path: String) {
        val request = Request.Builder()
            .url(resolveUrl(path))
            .header("Authorization", basicAuth())
            .method("MKCOL", null)
            .build()
        // MKCOL's status is likewise ignored, so an error such as 405 for an existing collection
        // does not throw.
        executeWithRetry(request, maxRetry = 3).close()
    }

    /**
     * Guards recentRequests, which holds the start times of requests inside the current window,
     * oldest first.
     */
    val mutex = Mutex()
    val recentRequests = ArrayDeque<Long>()

    // Sliding-window rate limit: waits until a request slot is free.
    suspend fun throttle() {
        while (true) {
            // The lock is held only while a slot is checked; the wait happens outside it, and the
            // loop checks again because another coroutine may take the freed slot first.
            val waitMs = mutex.withLock { reserveSlot() }
            if (waitMs == 0L) return
            delay(waitMs)
        }
    }

    private fun reserveSlot(): Long {
        val now = System.currentTimeMillis()
        // Drops timestamps at least one window old.
        while (recentRequests.isNotEmpty() && now - recentRequests.first() >= THROTTLE_WINDOW_MS) {
            recentRequests.removeFirst()
        }
        if (recentRequests.size >= MAX_REQUESTS_PER_WINDOW) {
            val oldest = recentRequests.first()
            // Waits until the oldest entry leaves the window, plus 200 ms. If the oldest entry is
            // 10 minutes old, the wait is 20 minutes plus 200 ms, and never less than 200 ms.
            return (oldest + THROTTLE_WINDOW_MS - now + 200).coerceAtLeast(200)
        }
        recentRequests.addLast(now)
        return 0
    }

    suspend fun executeWithRetry(request: Request, maxRetry: Int): Response {
        // The slot is reserved once per logical request, so retries below are not counted against
        // the limit.
        throttle()
        var attempt = 0
        var lastError: Exception? = null
        while (attempt < maxRetry) {
            try {
                val response = executeOnce(request)
                if (response.code in retryableStatuses) {
                    response.close()
                    throw IOException("Retryable status: ${response.code}")
                }
                return response
            } catch (e: Exception) {
                lastError = e
                // Gives delays of 1000, 2000 and 4000 ms for attempts 0, 1 and 2, capped at 4000;
                // the delay also follows the final failed attempt.
                val backoff = (1000L shl attempt).coerceAtMost(4000L)
                delay(backoff)
            }
            attempt += 1
        }
        // lastError is set whenever at least one attempt ran, so the generic error appears only
        // when maxRetry is zero or less.
        throw lastError ?: IOException("Request failed")
    }

    private suspend fun executeOnce(request: Request): Response {
        return suspendCancellableCoroutine { cont ->
            val call = httpClient.newCall(request)
            // Cancelling the coroutine aborts the OkHttp call.
            cont.invokeOnCancellation { call.cancel() }
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    cont.resumeWithException(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    // If the continuation was already cancelled, the response is closed here so
                    // the connection is released.
                    cont.resume(response) { response.close() }
                }
            })
        }
    }

    fun checkResponse(response: Response, action: String) {
        if (response.code !in 200..299) {
            // Reading the body consumes it, and only its first 200 characters go into the message.
            val body = response.body?.string()?.take(200).orEmpty()
            throw IOException("WebDAV $action 失败 (${response.code}): $body")
        }
    }

    fun parseHrefs(xml: String, basePath: String): Set<String> {
        val base = if (basePath.endsWith("/")) basePath else "$basePath/"
        // Matches href elements with or without a namespace prefix, such as D:href, in any letter
        // case.
        val hrefRegex = Regex("<(?:[^:>]+:)?href>(.*?)</(?:[^:>]+:)?href>", RegexOption.IGNORE_CASE)
        val result = linkedSetOf<String>()
        for (match in hrefRegex.findAll(xml)) {
            val raw = match.groupValues.getOrNull(1) ?: ""
            if (raw.isBlank()) continue
            // A literal plus becomes %2B first, so URLDecoder keeps it as "+" instead of turning
            // it into a space; if decoding fails, the raw text is kept.
            val decoded = runCatching { URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8.name()) }
                .getOrDefault(raw)
            // For absolute URLs, only the URI path is used, which URI returns already decoded.
            val href = if (raw.startsWith("http://", true) || raw.startsWith("https://", true)) {
                runCatching { URI(raw).path ?: "" }.getOrDefault("")
            } else {
                decoded
            }.replace(Regex("/+"), "/")
            // The base may appear anywhere in the href, so a server prefix before it, as in
            // "/dav/a/b/x" with base "/a/b/", still matches.
            val idx = href.indexOf(base)
            if (idx < 0) continue
            val relative = href.substring(idx + base.length)
                .trimStart('/')
                .trimEnd('/')
            if (relative.isNotBlank()) {
                // Only the first segment after the base is kept: "/a/b/c/d.txt" with base "/a/b/"
                // yields "c". The collection's own entry leaves an empty remainder and is skipped.
                result.add(relative.substringBefore('/'))
            }
        }
        return result
    }

    fun resolveUrl(path: String): String {
        // "//x//y" becomes "x/y" and is joined to baseUrl with exactly one slash.
        val clean = path.replace(Regex("/+"), "/").trimStart('/')
        return baseUrl.trimEnd('/') + "/" + clean
    }

    fun basicAuth(): String {
        return Credentials.basic(username, password)
    }

    fun appendQuery(url: String, query: String): String {
        // Adds the query with "&" when the URL already has a query string, and with "?" otherwise.
        return if (url.contains("?")) "$url&$query" else "$url?$query"
    }

    companion object {
        /**
         * These statuses count as temporary failures and are retried in executeWithRetry.
         */
        private val retryableStatuses = listOf(408, 429, 500, 502, 503, 504)
        /**
         * At most 580 requests may start in any rolling 30-minute window.
         */
        private const val MAX_REQUESTS_PER_WINDOW = 580
        private const val THROTTLE_WINDOW_MS = 30 * 60 * 1000L
    }
}
