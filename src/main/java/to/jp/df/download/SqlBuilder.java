/*
 * Assembles SQL statement text by appending double-quoted identifiers, comma-separated lists,
 * parameter placeholders and name/value pairs to a StringBuilder. The fixed separators and
 * keywords come from StringCipher.decode, so only the quotes, commas and closing characters are
 * visible here. Each append helper returns the builder it was given, and the build methods chain
 * them.
 */
package to.jp.df.download;

/**
 * Utility class for building SQL strings.
 */
public class SqlBuilder {

	public static StringBuilder appendQuoted(StringBuilder sb, String identifier) {
		sb.append('"').append(identifier).append('"');
		return sb;
	}

	/**
	 * Appends name, a decoded separator, value and then a closing double quote; only the closing
	 * quote is added here.
	 */
	public static StringBuilder appendPair(StringBuilder sb, String name, String value) {
		sb.append(name).append(StringCipher.decode(""))
				.append(value).append('"');
		return sb;
	}

	/**
	 * Commas go between items but not after the last: {"a", "b"} appends "a","b", and an empty
	 * array appends nothing.
	 */
	public static StringBuilder appendQuotedList(StringBuilder sb, String[] identifiers) {
		int count = identifiers.length;
		for (int i = 0; i < count; i++) {
			sb.append('"').append(identifiers[i]).append('"');
			if (i < count - 1) {
				sb.append(',');
			}
		}
		return sb;
	}

	/**
	 * Every position but the last appends a decoded piece, and the last appends a bare '?'. So
	 * count 3 adds two decoded pieces then '?', and count 0 adds nothing.
	 */
	public static StringBuilder appendPlaceholders(StringBuilder sb, int count) {
		for (int i = 0; i < count; i++) {
			if (i < count - 1) {
				sb.append(StringCipher.decode(""));
			} else {
				sb.append('?');
			}
		}
		return sb;
	}

	public static StringBuilder appendColumns(StringBuilder sb, String[] columns) {
		for (int i = 0; i < columns.length; i++) {
			appendQuoted(sb, columns[i]).append(StringCipher.decode(""));
			if (i < columns.length - 1) {
				sb.append(',');
			}
		}
		return sb;
	}

	public static StringBuilder appendPairs(StringBuilder sb, String prefix, String[] columns) {
		for (int i = 0; i < columns.length; i++) {
			appendPair(sb, prefix, columns[i]).append(StringCipher.decode(""));
			if (i < columns.length - 1) {
				sb.append(',');
			}
		}
		return sb;
	}

	/**
	 * Starts with keyword exactly as given, then adds the quoted table, the quoted column list and
	 * one placeholder position per column before the closing ')'. The text between those parts is
	 * decoded.
	 */
	public static String buildInsert(String keyword, String table, String[] columns) {
		StringBuilder sb = new StringBuilder(keyword);
		sb.append('"').append(table).append('"').append(StringCipher.decode(""));
		appendQuotedList(sb, columns).append(StringCipher.decode(""));
		appendPlaceholders(sb, columns.length);
		sb.append(')');
		return sb.toString();
	}

	public static String buildSelect(String table, String[] columns) {
		String qualifiedTable = "\"" + table + "\"";
		StringBuilder sb = new StringBuilder(StringCipher.decode(""));
		sb.append(qualifiedTable);
		// The pair clause is added only for a non-null, non-empty column array, and each pair is
		// prefixed with the quoted table name.
		if (columns != null && columns.length > 0) {
			sb.append(StringCipher.decode(""));
			appendPairs(sb, qualifiedTable, columns);
		}
		return sb.toString();
	}

	public static String buildUpdate(String table, String[] setColumns, String[] whereColumns) {
		String qualifiedTable = "\"" + table + "\"";
		StringBuilder sb = new StringBuilder(StringCipher.decode(""));
		sb.append(qualifiedTable).append(StringCipher.decode(""));
		// setColumns is read without a null check, so it must not be null; the where clause is
		// optional, as in buildSelect.
		appendColumns(sb, setColumns);
		if (whereColumns != null && whereColumns.length > 0) {
			sb.append(StringCipher.decode(""));
			appendPairs(sb, qualifiedTable, whereColumns);
		}
		return sb.toString();
	}

}
