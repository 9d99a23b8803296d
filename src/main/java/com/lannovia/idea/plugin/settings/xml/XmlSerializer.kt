/*
 * Converts plug-in settings to and from XML strings through the shared xStream instance, using one
 * of two routes. In the JSON route, Gson turns an object, or each TreeNode of a map, into JSON
 * text, and XStream wraps that text as XML. In the binary route, Java serialization bytes are
 * wrapped as an XML byte array and read back through the storedTypes filter. Each writer must be
 * paired with its own reader. Failures are caught: writers return an empty string, and readers
 * return an empty object, an empty map or null.
 */
package com.lannovia.idea.plugin.settings.xml

import com.api.helper.MyBundle
import com.google.gson.Gson
import com.lannovia.common.utils.anyIsNullOrBlank
import com.lannovia.common.utils.anyIsNullOrEmpty
import com.lannovia.idea.plugin.api.account.AccountStickyBalloon
import com.lannovia.idea.plugin.api.account.TreeNode
import com.thoughtworks.xstream.XStream
import com.thoughtworks.xstream.io.xml.DomDriver
import com.thoughtworks.xstream.security.NoTypePermission
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputFilter
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class XmlSerializer {

    companion object {

        // Only the types this class writes may be read back: a string, a byte array and a string map.
        val xStream = XStream(DomDriver()).apply {
            // Starting from no permissions means fromXML throws on any type not allowed on the
            // next line, and the caller's catch block handles that exception.
            addPermission(NoTypePermission.NONE)
            allowTypes(arrayOf(String::class.java, ByteArray::class.java, LinkedHashMap::class.java))
        }

        // Only the types the plug-in stores may be read: tree models, tree nodes and project mappings.
        private val storedTypes = ObjectInputFilter.Config.createFilter(
            "java.lang.Object;java.lang.Enum;java.util.HashMap;java.util.LinkedHashMap;java.util.Map\$Entry;" +
                "java.util.Vector;javax.swing.event.EventListenerList;javax.swing.tree.DefaultTreeModel;" +
                "javax.swing.tree.DefaultMutableTreeNode;com.lannovia.idea.plugin.api.account.*;!*"
        )

        /**
         * Gson writes obj as JSON, and XStream stores that JSON as an XML string element, so
         * deserialize is the only matching reader.
         */
        fun <T : Any> serialize(obj: T): String {
            return try {
                val gson = Gson()
                val toJsonStr = gson.toJson(obj)

                xStream.toXML(toJsonStr)
            } catch (e: Exception) {
                println("Serialization failed: ${e.message}")
                ""
            }
        }

        fun <T : Any> deserialize(xmlString: String, clazz: Class<T>): T {
            return try {
                val formXml = xStream.fromXML(xmlString)
                val gson = Gson()
                // fromXML gives back the JSON string, which Gson parses into clazz.
                gson.fromJson(formXml.toString(), clazz)
            } catch (e: Exception) {
                println("Deserialization failed: ${e.message}")
                // This fallback needs a no-argument constructor; without one, newInstance throws
                // from inside the catch block and the exception reaches the caller.
                clazz.getDeclaredConstructor().newInstance() // Return an empty object of type T
            }
        }

        /**
         * Each value, null included, becomes its own JSON string, so the XML holds a
         * string-to-string map.
         */
        fun serializeMap(t: Map<String,TreeNode?>): String {
            return try {
                val map = mutableMapOf<String,String>()
                t.keys.forEach {
                    val gson = Gson()
                    map[it] = gson.toJson(t[it])
                }
                xStream.toXML(map)
            } catch (e: Exception) {
                println("Serialization failed: ${e.message}")
                ""
            }
        }

        /**
         * Reads serializeMap output: each stored JSON value is parsed back into a TreeNode, and
         * each key is turned into a string.
         */
        inline fun <reified K, reified V> deserializeMap(xmlString: String): Map<String,TreeNode> {
            return try {

                val formXml = xStream.fromXML(xmlString)  as  Map<K, V>
                val mutableMapOf = mutableMapOf<String, TreeNode>()
                formXml.keys.forEach {
                    val gson = Gson()
                    val myObject = gson.fromJson(formXml[it].toString(), TreeNode::class.java)
                    mutableMapOf[it.toString()] = myObject

                }
                mutableMapOf
            } catch (e: Exception) {
                println("Map deserialization failed: ${e.message}")
                emptyMap()
            }
        }

        fun <T : Any> serializeObj(obj: T): String {
            return try {

                // Objects that fail either check are not written; the empty result matches the
                // failure output, and deserializeObj turns it into null.
                if(obj.anyIsNullOrBlank() || obj.anyIsNullOrEmpty()){
                    return ""
                }

                val byteArrayOutputStream = ByteArrayOutputStream()
                val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)

                objectOutputStream.writeObject(obj)
                // Closing flushes the stream's buffered data; reading the byte array before this
                // could give a truncated stream.
                objectOutputStream.close()

                xStream.toXML(byteArrayOutputStream.toByteArray())
            } catch (e: Exception) {
                AccountStickyBalloon.showBalloon(null,MyBundle.message("ideaPlugin.name"),"Failed to save the settings.")
                println("Serialization failed: ${e.message}")
                ""
            }
        }

        fun <T : Any> deserializeObj(xmlString: String): T? {
            return try {

                if(xmlString.isBlank()){
                    return null
                }

                val formXml = xStream.fromXML(xmlString)

                // If the XML holds a string or map instead of bytes, this cast throws and the
                // catch returns null.
                val byteArrayInputStream = ByteArrayInputStream(formXml as ByteArray)
                val objectInputStream = ObjectInputStream(byteArrayInputStream)
                // The filter must be set before readObject so that every class in the stream,
                // nested ones included, is checked; a class not listed is rejected with an
                // exception.
                objectInputStream.objectInputFilter = storedTypes

                val result = objectInputStream.readObject() as T
                objectInputStream.close()

                return result
            } catch (e: Exception) {
                AccountStickyBalloon.showBalloon(null,MyBundle.message("ideaPlugin.name"),"Error loading the settings.")
                println("Deserialization failed: ${e.message}")
                null
            }
        }

    }
}
