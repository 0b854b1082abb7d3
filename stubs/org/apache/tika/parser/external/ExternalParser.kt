// Stand-in for Tika's ExternalParser (static c): reads metadata out of a tool's output; shadows tika-core's.
package org.apache.tika.parser.external

import java.io.InputStream
import java.util.regex.Pattern
import org.apache.tika.metadata.Metadata

class ExternalParser(val metadataPatterns: Map<Pattern, String>) {
    companion object {
        /**
         * Adds each line that matches a pattern to [metadata]: under the pattern's name with group 1, or, when
         * the name is empty, with group 1 as name and group 2 as value.
         */
        fun c(self: ExternalParser, stream: InputStream, metadata: Metadata) {
            stream.bufferedReader().forEachLine { line ->
                for ((pattern, name) in self.metadataPatterns) {
                    val m = pattern.matcher(line)
                    if (m.find()) {
                        if (name.isNotEmpty()) metadata.add(name, m.group(1)) else metadata.add(m.group(1), m.group(2))
                    }
                }
            }
        }
    }
}
