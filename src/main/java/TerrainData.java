/**
 * A region's terrain.
 */
public class TerrainData
{
}
