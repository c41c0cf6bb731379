/*
 * Maps a size given as a long to an int, which the type's name calls a block value.
 */
package to.jp.df.download;

public interface SizeToBlockMapper {
    int mapSize(long size);
}
